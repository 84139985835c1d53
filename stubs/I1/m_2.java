// Stand-in for the work manager plugin's one-time work request.
package I1;

import java.util.Map;

public final class m_2 {
    public String a; // unique name
    public String b; // task
    public Map c; // input
    public Long d; // initial delay in seconds
    public c_2 e;
    public b_2 f;
    public String g; // tag
    public f_2 h;
    public n i;
    public h_2 j;
}
