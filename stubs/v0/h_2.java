// Stand-in for the work manager's input data.
package v0;

import java.util.Map;

public final class h_2 {
    public final Map<String, Object> a;

    public h_2(Map<String, Object> a) {
        this.a = a;
    }
}
