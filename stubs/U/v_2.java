// Stand-in for the list view's layout manager over a ViewGroup: paddings, size f by g, children.
package U;

import android.view.View;
import android.view.ViewGroup;

public final class v_2 {
    private final ViewGroup parent;
    public final int f;
    public final int g;

    public v_2(ViewGroup parent) {
        this.parent = parent;
        this.f = parent.getWidth();
        this.g = parent.getHeight();
    }

    public int s() {
        return parent.getPaddingLeft();
    }

    public int u() {
        return parent.getPaddingTop();
    }

    public int t() {
        return parent.getPaddingRight();
    }

    public int r() {
        return parent.getPaddingBottom();
    }

    public View o(int index) {
        return parent.getChildAt(index);
    }
}
