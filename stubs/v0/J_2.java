// Stand-in for the plugin helpers: the work's input data, and one SQL statement on a connection.
package v0;

import java.util.HashMap;
import java.util.Map;

public final class J_2 {
    public static h_2 e(String task, Map input, I1.h_2 payload) {
        Map<String, Object> values = new HashMap<>();
        if (input != null) {
            values.putAll(input);
        }
        values.put("dartTask", task);
        values.put("payload", payload != null ? payload.a : null);
        return new h_2(values);
    }

    public static void B(d0.a_2 connection, String sql) {
        connection.a.execSQL(sql);
    }
}
