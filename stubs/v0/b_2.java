// Stand-in for the work manager's configuration: the tracer m.
package v0;

public final class b_2 {
    public final j_2 m = new j_2();
}
