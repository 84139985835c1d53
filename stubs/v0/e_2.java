// Stand-in for the work manager's constraints.
package v0;

public final class e_2 {
    public final boolean a; // requires charging
    public final boolean b; // requires battery not low
    public final boolean c; // requires storage not low
    public final boolean d; // requires device idle
    public final String e; // network type, null when not required

    public e_2(boolean a, boolean b, boolean c, boolean d, String e) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }
}
