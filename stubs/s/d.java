// Stand-in for the support library's side-channel notify task.
package s;

import android.app.Notification;

public final class d {
    public final String a;
    public final int b;
    public final Notification c;

    public d(String a, int b, Notification c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }
}
