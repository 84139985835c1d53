// Stand-in for the work manager's tracer.
package v0;

public final class j_2 {
}
