// Stand-in for the Kotlin runtime's exception for a when without a matching branch.
package L0;

public final class a_2 extends RuntimeException {
}
