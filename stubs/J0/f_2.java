// Stand-in for the location service's options.
package J0;

public final class f_2 {
}
