// Stand-in for the platform channel's brightness names.
package B1;

public final class b_2 {
    /** Brightness.light is 1, Brightness.dark 2. */
    public static int b(String name) throws NoSuchFieldException {
        if (name.equals("Brightness.light")) {
            return 1;
        }
        if (name.equals("Brightness.dark")) {
            return 2;
        }
        throw new NoSuchFieldException("No such Brightness: " + name);
    }
}
