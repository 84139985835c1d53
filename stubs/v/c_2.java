// Stand-in for the font library's request callback.
package v;

import android.graphics.Typeface;

public interface c_2 {
    void a(Typeface typeface);

    void b(int reason);
}
