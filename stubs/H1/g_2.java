// Stand-in for the work manager plugin's defaults and converters.
package H1;

import java.util.HashMap;
import java.util.Map;

public final class g_2 {
    public static final v0.m_2 a = v0.m_2.KEEP;
    public static final v0.l_2 b = v0.l_2.KEEP;
    public static final v0.e_2 c = new v0.e_2(false, false, false, false, null);

    public static Map a(Map input) {
        return new HashMap<>(input);
    }

    public static v0.e_2 b(I1.c_2 config) {
        return new v0.e_2(config.a, config.b, config.c, config.d, config.e);
    }
}
