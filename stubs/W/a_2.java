// Stand-in for the database library's per-name locks: a thread lock shared by name and, when asked, a file lock.
package W;

import app.handler.PluginHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;

public final class a_2 {
    private static final Map<String, ReentrantLock> LOCKS = new HashMap<>();
    public final ReentrantLock a;
    public final PluginHandler b;

    public a_2(String name, boolean useFileLock) {
        synchronized (LOCKS) {
            a = LOCKS.computeIfAbsent(name, key -> new ReentrantLock());
        }
        b = useFileLock ? new PluginHandler(name) : null;
    }
}
