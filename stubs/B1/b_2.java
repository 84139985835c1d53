// Stand-in for the Kotlin runtime's string helpers and the platform channel's brightness names.
package B1;

public final class b_2 {
    public static String v(String a, String b) {
        return a + b;
    }

    public static String o(String a, String b, String c) {
        return a + b + c;
    }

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
