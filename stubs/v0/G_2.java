// Stand-in for the work manager's request: a fresh id, the spec and the tags.
package v0;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public abstract class G_2 {
    public final UUID a = UUID.randomUUID();
    public final D0.s_2 b;
    public final Set<String> c;

    protected G_2(K builder) {
        b = builder.c;
        // The work manager's tags also hold the worker class name.
        c = new LinkedHashSet<>(builder.d_2);
    }
}
