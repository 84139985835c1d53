// Stand-in for the work manager plugin's payload.
package I1;

public final class h_2 {
    public final String a;

    public h_2(String a) {
        this.a = a;
    }
}
