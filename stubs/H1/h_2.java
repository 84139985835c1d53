// Stand-in for the work manager plugin's state: the dispatcher handle in k.
package H1;

public final class h_2 {
    public long k;
}
