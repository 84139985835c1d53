// Stand-in for the work manager's periodic request.
package v0;

public final class F_2 extends G_2 {
    F_2(K builder) {
        super(builder);
    }
}
