// Stand-in for the work manager's request builder: spec c, tags d_2.
package v0;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public abstract class K {
    public final D0.s_2 c;
    public final Set<String> d_2 = new LinkedHashSet<>();

    protected K(Class<?> workerClass) {
        c = new D0.s_2(workerClass.getName());
    }

    public K e(long delaySeconds) {
        c.initialDelay = TimeUnit.SECONDS.toMillis(delaySeconds);
        return this;
    }

    public void d(a_2 policy, long delayMillis) {
        c.backoffPolicy = policy;
        // Kept as given here, unlike WorkManager, which clamps backoff delay to 10 seconds through
        // 5 hours.
        c.backoffDelay = delayMillis;
    }

    public abstract G_2 a();
}
