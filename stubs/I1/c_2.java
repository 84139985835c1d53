// Stand-in for the work manager plugin's constraints request.
package I1;

public final class c_2 {
    public boolean a; // requires charging
    public boolean b; // requires battery not low
    public boolean c; // requires storage not low
    public boolean d; // requires device idle
    public String e; // network type, null when not required
}
