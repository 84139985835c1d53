// Stand-in for the work manager's query by unique name.
package D0;

public final class c_2 {
    public final String a;

    public c_2(String a, int kind) {
        this.a = a;
    }
}
