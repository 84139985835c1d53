// Stand-in for the UI engine's text input (kind 10) and process text (kind 2) call handlers.
package U1;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import app.handler.PluginHandler;

import callbacks.CallResult;

import java.util.HashMap;
import java.util.Map;

import messaging.CallListener;

public final class j_2 implements CallListener {
    private final int kind;
    private final PluginHandler owner;

    public j_2(int kind, PluginHandler owner) {
        this.kind = kind;
        this.owner = owner;
    }

    private static int number(PluginHandler call, String key) {
        return ((Number) call.getParam(key)).intValue();
    }

    @Override
    public void m(PluginHandler call, CallResult result) {
        // Replies with the parsed state where Flutter replies null; other text input calls go
        // unhandled.
        if (kind == 10 && "TextInput.setEditingState".equals(call.primary)) {
            result.d(PluginHandler.textEditingState((String) call.getParam("text"), number(call, "selectionBase"),
                    number(call, "selectionExtent"), number(call, "composingBase"), number(call, "composingExtent")));
        } else if (kind == 2 && "ProcessText.queryTextActions".equals(call.primary)) {
            PackageManager packageManager = (PackageManager) owner.primary;
            Map<String, String> actions = new HashMap<>();
            Intent intent = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain");
            for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
                actions.put(info.activityInfo.name, info.loadLabel(packageManager).toString());
            }
            result.d(actions);
        } else {
            result.b();
        }
    }
}
