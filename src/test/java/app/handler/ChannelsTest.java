/*
 * Robolectric tests of channel messaging over one EngineMessenger. They cover method calls that
 * succeed, throw or go unhandled; a message channel whose handler fails; reading arguments from a
 * Map or a JSONObject; acknowledging a queued configuration; and the span attributes of
 * accessibility text. JUnit builds a new instance for each test, so every test gets a fresh
 * messenger and "calc" channel.
 */
package app.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.text.SpannableString;
import android.text.style.LocaleSpan;
import android.text.style.TtsSpan;
import android.text.style.URLSpan;

import app.securestorage.SecureStorageHelper;

import host.EngineMessenger;

import io.flutter.view.i_2;
import io.flutter.view.k_2;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChannelsTest {
    final EngineMessenger messenger = new EngineMessenger();
    final SecureStorageHelper channel = new SecureStorageHelper(messenger, "calc");

    /**
     * The Answer is read straight after invokeMethod returns, so the tests rely on replies
     * arriving within the call.
     */
    Answer call(String method, Object arguments) {
        Answer answer = new Answer();
        channel.invokeMethod(method, arguments, answer);
        return answer;
    }

    @Test
    public void methodCallsAreAnsweredBothWays() {
        channel.setCallHandler((call, result) -> {
            if (call.primary.equals("add")) {
                // Both arguments are unboxed as Integer, so a=2 and b=3 answer 5.
                result.d((Integer) call.getParam("a") + (Integer) call.getParam("b"));
            } else if (call.primary.equals("fail")) {
                throw new RuntimeException("boom");
            } else {
                result.b();
            }
        });
        assertEquals(5, call("add", Map.of("a", 2, "b", 3)).value);
        Answer failed = call("fail", null);
        // The thrown exception is expected back as an error with code "error" and message "boom".
        // Its details are a string that contains the exception text.
        assertEquals("error", failed.kind);
        assertEquals("boom", failed.message);
        assertTrue(((String) failed.value).contains("RuntimeException: boom"));
        assertEquals("notImplemented", call("other", null).kind);
        // With no result object the call must still go through without failing, because nothing is
        // left to receive an answer.
        channel.invokeMethod("add", Map.of("a", 1, "b", 1), null);
        channel.setCallHandler(null);
        // Once the handler is cleared, the same call that answered 5 is answered notImplemented.
        assertEquals("notImplemented", call("add", Map.of("a", 2, "b", 3)).kind);
    }

    @Test
    public void messagesAreAnsweredAndFailuresGiveNull() {
        SecureStorageHelper echo = new SecureStorageHelper(messenger, "echo", V1.k_2.a_3, null, 7);
        echo.setMessageHandler((message, reply) -> {
            // A null message makes the handler throw, and the test expects the sender to receive
            // null instead of an error.
            if (message == null) {
                throw new RuntimeException("empty");
            }
            reply.b(List.of(message, "back"));
        });
        Object[] answers = new Object[2];
        echo.send("hi", reply -> answers[0] = reply.toString());
        echo.send(null, reply -> answers[1] = reply);
        // The reply's string form is expected to be the JSON array text holding both elements.
        assertEquals("[\"hi\",\"back\"]", answers[0]);
        assertNull(answers[1]);
    }

    @Test
    public void argumentsFromMapsAndJson() throws Exception {
        // Arguments can come from a Map or a JSONObject. Null arguments read as null, and a plain
        // number throws ClassCastException.
        assertEquals(1, new PluginHandler("m", Map.of("k", 1), 26, false).getParam("k"));
        assertEquals(2, new PluginHandler("m", new JSONObject().put("k", 2), 26, false).getParam("k"));
        assertNull(new PluginHandler("m", null, 26, false).getParam("k"));
        assertThrows(ClassCastException.class, () -> new PluginHandler("m", 3, 26, false).getParam("k"));
    }

    @Test
    public void settingsAcknowledgementRemovesTheConfiguration() {
        ConcurrentLinkedQueue<Object> pending = new ConcurrentLinkedQueue<>();
        U1.m_2 configuration = new U1.m_2(4);
        pending.add(configuration);
        // After b(null), the test expects the configuration that it queued to have been removed.
        new PluginHandler(21, new A1.g_2(pending), configuration).b(null);
        assertTrue(pending.isEmpty());
    }

    @Test
    public void accessibilityTextCarriesItsSpans() {
        k_2 spell = new k_2();
        spell.c = "SPELLOUT";
        spell.b = 5;
        i_2 locale = new i_2();
        locale.c = "LOCALE";
        locale.a = 6;
        locale.b = 11;
        locale.d = "fr";
        // The expected spans are: a TtsSpan ending at 5 from the SPELLOUT attribute; a French
        // LocaleSpan from 6 to 11; a second LocaleSpan for "en" from the third slot; and a URLSpan
        // carrying the fourth slot's URL.
        SecureStorageHelper text = new SecureStorageHelper(0, false);
        text.first = "hello world";
        text.second = List.of(spell, locale);
        text.third = "en";
        text.fourth = "https://example.com";
        SpannableString spanned = text.toSpannableString();
        TtsSpan tts = spanned.getSpans(0, 11, TtsSpan.class)[0];
        assertEquals(5, spanned.getSpanEnd(tts));
        LocaleSpan[] locales = spanned.getSpans(0, 11, LocaleSpan.class);
        assertEquals("fr", locales[0].getLocale().getLanguage());
        assertEquals(6, spanned.getSpanStart(locales[0]));
        assertEquals("en", locales[1].getLocale().getLanguage());
        assertEquals("https://example.com", spanned.getSpans(0, 11, URLSpan.class)[0].getURL());
    }
}
