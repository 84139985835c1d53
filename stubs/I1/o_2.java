// Stand-in for the work manager plugin's periodic work request.
package I1;

import java.util.Map;

public final class o_2 {
    public String a; // unique name
    public String b; // task
    public long c; // frequency in seconds
    public Long d; // flex in seconds
    public Map e; // input
    public Long f; // initial delay in seconds
    public c_2 g;
    public b_2 h;
    public String i; // tag
    public e_2 j;
    public h_2 k;
}
