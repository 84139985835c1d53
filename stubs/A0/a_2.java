// Stand-in for the work manager's status query block: the works stored under the query's unique name.
package A0;

import androidx.work.impl.WorkDatabase;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class a_2 implements Callable<Object> {
    private final D0.c_2 query;
    private final WorkDatabase database;

    public a_2(int kind, D0.c_2 query, WorkDatabase database) {
        this.query = query;
        this.database = database;
    }

    @Override
    public Object call() {
        synchronized (database) {
            return new ArrayList<>(database.a(query.a));
        }
    }
}
