// Stand-in for the work manager: the process's one instance, with its configuration f, database g and task executor h.
package w0;

import android.content.Context;

import androidx.work.impl.WorkDatabase;

import app.securestorage.SecureStorageHelper;

import java.util.concurrent.Executors;

public final class t_2 {
    private static t_2 instance;
    public final v0.b_2 f = new v0.b_2();
    public final WorkDatabase g = new WorkDatabase();
    public final SecureStorageHelper h = new SecureStorageHelper(Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "WorkManager");
        thread.setDaemon(true);
        return thread;
    }));

    public static synchronized t_2 w0(Context context) {
        if (instance == null) {
            instance = new t_2();
        }
        return instance;
    }
}
