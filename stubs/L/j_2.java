// Stand-in for the Kotlin runtime's int enum helpers: values 1..n, ordinal v-1.
package L;

public final class j_2 {
    public static int[] c(int n) {
        int[] values = new int[n];
        for (int i = 0; i < n; i++) {
            values[i] = i + 1;
        }
        return values;
    }

    public static int b(int value) {
        return value - 1;
    }
}
