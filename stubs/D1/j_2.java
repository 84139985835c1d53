// Stand-in for the UI engine's platform (kind 27) and localization (kind 24) call handlers; j holds what the owner keeps.
package D1;

import android.content.res.Resources;

import app.handler.PluginHandler;

import callbacks.CallResult;

import messaging.CallListener;

import org.json.JSONArray;
import org.json.JSONObject;

public final class j_2 implements CallListener {
    private final int kind;
    public Object j;

    public j_2(int kind, Object j) {
        this.kind = kind;
        this.j = j;
    }

    @Override
    public void m(PluginHandler call, CallResult result) {
        PluginHandler owner = (PluginHandler) j;
        Object arguments = call.secondary;
        try {
            // Only four SystemChrome calls are answered; Flutter's platform channel also serves
            // clipboard, haptics, sounds and navigation.
            switch (kind == 27 ? (String) call.primary : "") {
                case "SystemChrome.setPreferredOrientations":
                    result.d(PluginHandler.parseDeviceOrientations(owner, (JSONArray) arguments));
                    return;
                case "SystemChrome.setEnabledSystemUIOverlays":
                    result.d(PluginHandler.parseSystemUiOverlays(owner, (JSONArray) arguments));
                    return;
                case "SystemChrome.setEnabledSystemUIMode":
                    result.d(PluginHandler.parseSystemUiMode(owner, (String) arguments));
                    return;
                case "SystemChrome.setSystemUIOverlayStyle":
                    result.d(PluginHandler.parseSystemUiOverlayStyle(owner, (JSONObject) arguments));
                    return;
                default:
                    break;
            }
        } catch (Exception e) {
            result.a("error", e.getMessage(), null);
            return;
        }
        if (kind == 24 && "Localization.getStringResource".equals(call.primary)) {
            // System resources in package android, locale ignored; Flutter looks up the app's own
            // package.
            Resources resources = Resources.getSystem();
            int id = resources.getIdentifier((String) call.getParam("key"), "string", "android");
            result.d(id == 0 ? null : resources.getString(id));
            return;
        }
        result.b();
    }
}
