// Stand-in for the work manager's periodic update: the work of the name takes the new spec and tags, keeping its id.
package w0;

import androidx.work.impl.WorkDatabase;

import java.util.Collections;
import java.util.List;

public final class v_2 implements Runnable {
    private final t_2 manager;
    private final String name;
    private final v0.F_2 request;

    public v_2(t_2 manager, String name, v0.F_2 request, int kind) {
        this.manager = manager;
        this.name = name;
        this.request = request;
    }

    @Override
    public void run() {
        synchronized (manager.g) {
            List<WorkDatabase.Work> works = manager.g.a(name);
            if (works.isEmpty()) {
                new n(manager, name, v0.m_2.KEEP, Collections.singletonList(request), 0).w();
                return;
            }
            // Takes the first; work manager fails when several exist.
            WorkDatabase.Work old = works.get(0);
            works.set(0, new WorkDatabase.Work(old.id, old.state, request.b, request.c));
        }
    }
}
