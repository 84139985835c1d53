// Stand-in for the database library's configuration of a blocking counter.
package V;

public final class v_2 {
}
