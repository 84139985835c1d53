// Stand-in for the work manager's unique work continuation: enqueues the requests under the name by the policy.
package w0;

import androidx.work.impl.WorkDatabase;

import java.util.List;

public final class n {
    private final t_2 manager;
    private final String name;
    private final v0.m_2 policy;
    private final List<? extends v0.G_2> requests;

    public n(t_2 manager, String name, v0.m_2 policy, List<? extends v0.G_2> requests, int kind) {
        this.manager = manager;
        this.name = name;
        this.policy = policy;
        this.requests = requests;
    }

    /** KEEP drops the requests while work of the name is pending, REPLACE cancels that work, APPEND_OR_REPLACE queues behind it. */
    public void w() {
        // Runs inline; the work manager enqueues on its task executor.
        synchronized (manager.g) {
            List<WorkDatabase.Work> works = manager.g.a(name);
            if (!works.isEmpty() && policy == v0.m_2.KEEP) {
                return;
            }
            if (policy == v0.m_2.REPLACE) {
                works.clear();
            }
            for (v0.G_2 request : requests) {
                works.add(new WorkDatabase.Work(request.a, works.isEmpty() ? "ENQUEUED" : "BLOCKED", request.b, request.c));
            }
        }
    }
}
