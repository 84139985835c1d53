// Stand-in for the font library's result: the typeface and its status (0 when loaded).
package A;

import android.graphics.Typeface;

public final class i_2 {
    public final Typeface a;
    public final int b;

    public i_2(Typeface a, int b) {
        this.a = a;
        this.b = b;
    }
}
