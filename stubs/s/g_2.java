// Stand-in for the support library's side channel: its handler b_3 delivers the tasks, kept in a.
package s;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class g_2 {
    public final List<d> a = new CopyOnWriteArrayList<>();
    public final Handler b_3 = new Handler(Looper.getMainLooper(), message -> a.add((d) message.obj));

    public g_2(Context context) {
    }
}
