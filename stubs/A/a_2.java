// Stand-in for the font library's task that hands a loaded typeface to its callback.
package A;

import android.graphics.Typeface;

public final class a_2 implements Runnable {
    private final v.c_2 callback;
    private final Typeface typeface;

    public a_2(int kind, v.c_2 callback, Typeface typeface) {
        this.callback = callback;
        this.typeface = typeface;
    }

    @Override
    public void run() {
        callback.a(typeface);
    }
}
