// Stand-in for the UI engine's keyboard manager (its responders in k) and settings queue (its pending configurations in k).
package A1;

public final class g_2 {
    public Object k;

    public g_2(Object k) {
        this.k = k;
    }
}
