/*
 * Robolectric tests that send method calls by channel name through one shared messenger and check
 * the decoded answers. Before calling, most tests construct a PluginHandler on the messenger, and
 * the call helper then reads the result, error message or not-implemented kind from an Answer. The
 * key-event test wires its own reply handler on the key-event channel and checks that the reply
 * reaches a callback. The keyboard-state test attaches a responder to an owner object and checks
 * that the state handler reports what that responder recorded.
 */
package app.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.view.KeyEvent;

import app.securestorage.SecureStorageHelper;

import host.EngineMessenger;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemChannelsTest {
    /**
     * One messenger carries every handler and call in a test, and JUnit builds a fresh test object
     * for each test method, so no channel setup carries over between tests.
     */
    final EngineMessenger messenger = new EngineMessenger();

    /**
     * Sends one method call on the named channel and returns the Answer that got the reply. The
     * assertions read value, message or kind straight away, so the reply must arrive before
     * invokeMethod returns.
     */
    Answer call(String channel, String method, Object arguments) {
        Answer answer = new Answer();
        new SecureStorageHelper(messenger, channel).invokeMethod(method, arguments, answer);
        return answer;
    }

    @Test
    public void platformParsesSystemChromeCalls() {
        new PluginHandler(messenger, 19);
        String platform = "flutter/platform";
        // A single orientation gives 1, and the portraitDown and landscapeLeft pair gives 9, so
        // several orientations fold into one combined number rather than a list.
        assertEquals(1, call(platform, "SystemChrome.setPreferredOrientations", List.of("DeviceOrientation.portraitUp")).value);
        assertEquals(9, call(platform, "SystemChrome.setPreferredOrientations",
                List.of("DeviceOrientation.portraitDown", "DeviceOrientation.landscapeLeft")).value);
        // Overlay names map to upper-case constants, so SystemUiOverlay.top becomes TOP_OVERLAYS,
        // and the answer prints as a bracketed list of quoted names.
        assertEquals("[\"TOP_OVERLAYS\"]", call(platform, "SystemChrome.setEnabledSystemUIOverlays", List.of("SystemUiOverlay.top")).value.toString());
        assertEquals(3, call(platform, "SystemChrome.setEnabledSystemUIMode", "SystemUiMode.immersiveSticky").value);
        // The answer is a fixed seven-slot list where only the given key changes:
        // statusBarIconBrightness dark lands as 2 in the second slot, the fifth slot holds 0, and
        // the rest stay null.
        assertEquals("[null, 2, null, null, 0, null, null]",
                call(platform, "SystemChrome.setSystemUIOverlayStyle", Map.of("statusBarIconBrightness", "Brightness.dark")).value);
        // An unknown orientation name becomes an error whose message repeats the rejected value.
        Answer unknown = call(platform, "SystemChrome.setPreferredOrientations", List.of("sideways"));
        assertEquals("No such DeviceOrientation: sideways", unknown.message);
        // A method this channel does not handle answers with kind notImplemented instead of an
        // error.
        assertEquals("notImplemented", call(platform, "SystemSound.play", null).kind);
    }

    @Test
    public void textInputAnswersTheEditingState() throws Exception {
        new PluginHandler(messenger, 22);
        Map<String, Object> state = Map.of("text", "abc", "selectionBase", 1, "selectionExtent", 2, "composingBase", -1, "composingExtent", -1);
        // The answer is a JSON object built from the fields sent, so the text and selection extent
        // come back as given.
        JSONObject answer = (JSONObject) call("flutter/textinput", "TextInput.setEditingState", state).value;
        assertEquals("abc", answer.getString("text"));
        assertEquals(2, answer.getInt("selectionExtent"));
    }

    @Test
    public void localizationReadsSystemStrings() {
        new PluginHandler(messenger, 0);
        // The key is looked up among Android's system string resources, so ok yields the same text
        // as android.R.string.ok. A name with no such resource yields a null value, not an error.
        assertEquals(Resources.getSystem().getString(android.R.string.ok), call("flutter/localization", "Localization.getStringResource", Map.of("key", "ok")).value);
        assertNull(call("flutter/localization", "Localization.getStringResource", Map.of("key", "no_such_string")).value);
    }

    @Test
    public void processTextListsTheTextActions() throws Exception {
        // The shadow package manager learns that this activity handles ACTION_PROCESS_TEXT for
        // text/plain before the handler is built, so the query that follows can find it.
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.example.translate";
        info.activityInfo.name = "com.example.translate.Translate";
        info.nonLocalizedLabel = "Translate";
        shadowOf(packageManager).addResolveInfoForIntent(new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain"), info);
        new PluginHandler(messenger, packageManager);
        // Text actions come back as a JSON object keyed by activity class name, with the label as
        // the value.
        JSONObject actions = (JSONObject) call("flutter/processtext", "ProcessText.queryTextActions", null).value;
        assertEquals("Translate", actions.getString("com.example.translate.Translate"));
    }

    @Test
    public void keyEventsGoOutAndTheirAnswerComesBack() {
        // Single-slot arrays let the lambdas record results, because lambdas may capture only
        // effectively final locals.
        JSONObject[] sent = new JSONObject[1];
        // Acts as the receiving side of the key-event channel. It keeps the outgoing message and
        // replies handled true at once, so the callback has run before c returns.
        new SecureStorageHelper(messenger, "flutter/keyevent", V1.k_2.a_3, null, 8).setMessageHandler((message, reply) -> {
            sent[0] = (JSONObject) message;
            reply.b(Map.of("handled", true));
        });
        PluginHandler keys = new PluginHandler(new U1.b_2(messenger));
        boolean[] handled = new boolean[2];
        // A key-down for A goes out as a message of type keydown with character a, and the reply's
        // handled flag reaches the callback as true.
        keys.c(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A), result -> handled[0] = result);
        assertTrue(handled[0]);
        assertEquals("keydown", sent[0].optString("type"));
        assertEquals("a", sent[0].optString("character"));
        // Preset to true so the later assertion can pass only if the callback ran and reported
        // false for this ACTION_MULTIPLE event with repeat count 2.
        handled[1] = true;
        keys.c(new KeyEvent(0, 0, KeyEvent.ACTION_MULTIPLE, KeyEvent.KEYCODE_A, 2), result -> handled[1] = result);
        assertFalse(handled[1]);
    }

    @Test
    public void keyboardStateFollowsTheResponder() {
        D1.j_2 owner = new D1.j_2(0, null);
        PluginHandler state = new PluginHandler(owner);
        Answer before = new Answer();
        // With nothing attached to the owner's j field yet, getKeyboardState answers with an empty
        // map.
        state.m(new PluginHandler("getKeyboardState", null, 26, false), before);
        assertEquals(Map.of(), before.value);
        K1.v_2 responder = new K1.v_2();
        // The manager is attached after the state handler was built, and the test expects the next
        // query to see the responder's record.
        owner.j = new A1.g_2(new K1.y_2[] {responder});
        // The event's last argument is scan code 48, and the pressed-key map goes from that scan
        // code to the key code of B, both as longs.
        responder.c(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_B, 0, 0, 0, 48), handled -> { });
        Answer after = new Answer();
        state.m(new PluginHandler("getKeyboardState", null, 26, false), after);
        assertEquals(Map.of(48L, (long) KeyEvent.KEYCODE_B), after.value);
        Answer other = new Answer();
        // Any other method name answers notImplemented.
        state.m(new PluginHandler("other", null, 26, false), other);
        assertEquals("notImplemented", other.kind);
    }
}
