// Stand-in for the list view's orientation helper: orientation a (0 horizontal), layout manager b.
package U;

public final class u_2 {
    public final int a;
    public final v_2 b;

    public u_2(int a, v_2 b) {
        this.a = a;
        this.b = b;
    }
}
