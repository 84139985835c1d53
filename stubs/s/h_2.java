// Stand-in for the support library's notification manager: Android's NotificationManager in a, the side channel f.
package s;

import android.app.NotificationManager;
import android.content.Context;

public final class h_2 {
    public static final Object e = new Object();
    public static g_2 f;
    public final NotificationManager a;

    public h_2(Context context) {
        this.a = context.getSystemService(NotificationManager.class);
    }
}
