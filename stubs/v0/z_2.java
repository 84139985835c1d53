// Stand-in for the work manager's one-time request.
package v0;

public final class z_2 extends G_2 {
    z_2(K builder) {
        super(builder);
    }
}
