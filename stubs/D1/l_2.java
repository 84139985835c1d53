// Stand-in for the platform channel's system UI overlay style.
package D1;

public final class l_2 {
    public final Integer a;
    public final int b;
    public final Boolean c;
    public final Integer d;
    public final int e;
    public final Integer f;
    public final Boolean g;

    public l_2(Integer a, int b, Boolean c, Integer d, int e, Integer f, Boolean g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }

    @Override
    public String toString() {
        return java.util.Arrays.asList(a, b, c, d, e, f, g).toString();
    }
}
