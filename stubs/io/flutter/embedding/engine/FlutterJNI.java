// Stand-in for the UI engine's native bridge: its log goes to Android's log.
package io.flutter.embedding.engine;

import android.util.Log;

public final class FlutterJNI {
    public static void a(String message) {
        Log.i("flutter", message);
    }
}
