// Stand-in for the work manager plugin's preference listener: a new dispatcher handle reaches the plugin.
package C2;

import android.content.SharedPreferences;

import app.handler.PluginHandler;

public final class t_2 {
    private final PluginHandler owner;

    public t_2(int kind, PluginHandler owner) {
        this.owner = owner;
    }

    public void e(SharedPreferences preferences, String key) {
        if ("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY".equals(key)) {
            long handle = preferences.getLong(key, -1L);
            if (handle != -1L) {
                ((H1.h_2) ((D1.j_2) owner.secondary).j).k = handle;
            }
        }
    }
}
