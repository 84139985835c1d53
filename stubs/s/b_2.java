// Stand-in for the support library's notification builder: title e, text f, intent g, priority h, colour m,
// extras n, and p the notification whose icon and flags are set.
package s;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;

public final class b_2 {
    private final Context context;
    private final String channelId;
    public CharSequence e;
    public CharSequence f;
    public PendingIntent g;
    public int h;
    public int m;
    public final Bundle n = new Bundle();
    public final Notification p = new Notification();

    public b_2(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
    }

    public void c(int flag, boolean on) {
        p.flags = on ? p.flags | flag : p.flags & ~flag;
    }

    public Notification a() {
        Notification.Builder builder = new Notification.Builder(context, channelId).setContentTitle(e).setContentText(f)
                .setContentIntent(g).setPriority(h).setColor(m).addExtras(n);
        if (p.icon != 0) {
            builder.setSmallIcon(p.icon);
        }
        Notification notification = builder.build();
        notification.icon = p.icon;
        notification.flags |= p.flags;
        return notification;
    }
}
