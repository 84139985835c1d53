// Stand-in for the work manager's database: the works stored under each unique name.
package androidx.work.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class WorkDatabase {
    /** One stored work: id, state (ENQUEUED, or BLOCKED behind earlier work), spec and tags. */
    public static final class Work {
        public final UUID id;
        public final String state;
        public final D0.s_2 spec;
        public final Set<String> tags;

        public Work(UUID id, String state, D0.s_2 spec, Set<String> tags) {
            this.id = id;
            this.state = state;
            this.spec = spec;
            this.tags = tags;
        }
    }

    /**
     * Held in memory; WorkManager persists works in SQLite.
     */
    private final Map<String, List<Work>> works = new HashMap<>();

    /** The live list of works under the name; callers hold this database's monitor. */
    public synchronized List<Work> a(String name) {
        return works.computeIfAbsent(name, key -> new ArrayList<>());
    }
}
