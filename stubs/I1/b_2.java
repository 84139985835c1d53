// Stand-in for the work manager plugin's backoff request: policy and delay in milliseconds.
package I1;

public final class b_2 {
    public final a_2 a;
    public final Long b;

    public b_2(a_2 a, Long b) {
        this.a = a;
        this.b = b;
    }
}
