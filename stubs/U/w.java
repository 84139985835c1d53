// Stand-in for the list view's layout params: margins and the decoration insets in a.
package U;

import android.graphics.Rect;
import android.view.ViewGroup;

public final class w extends ViewGroup.MarginLayoutParams {
    public final Rect a = new Rect();

    public w(int width, int height) {
        super(width, height);
    }
}
