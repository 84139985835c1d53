// Stand-in for the work manager's logger, writing to Android's log.
package v0;

import android.util.Log;

public final class w {
    private static final w LOGGER = new w();

    public static w e() {
        return LOGGER;
    }

    public void h(String tag, String message) {
        Log.w(tag, message);
    }
}
