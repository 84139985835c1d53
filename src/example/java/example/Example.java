/*
 * Runs one Robolectric test from a plain main method. The test feeds a single text through several
 * parts of the app and prints what each part gives back: a storage cipher round trip, a
 * migration-done marker, method calls over a messenger, a one-time work request, an SQLite row and
 * a posted notification. main must set the example.text property before JUnitCore starts, because
 * run reads the text only from that property. The steps share one application Context and one
 * EngineMessenger.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.impl.WorkDatabase;

import app.handler.PluginHandler;
import app.securestorage.SecureStorageHelper;

import biometric.CipherFactory;
import biometric.SecureStorageManager;
import biometric.StorageCallback;
import biometric.StorageOptions;

import callbacks.CallResult;

import host.EngineMessenger;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.PrefsWrapper;

/** Plays the host's part: boots Android through Robolectric and calls the real classes as the app would. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    public static void main(String[] args) {
        // Set before JUnitCore starts, so that Robolectric has read it by the time it boots the
        // Android environment.
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        // Arguments are joined with single spaces, so ["a", "b"] becomes "a b". With no arguments,
        // the default greeting is used.
        System.setProperty("example.text", args.length > 0 ? String.join(" ", args) : "Hello, secure storage");
        Result result = JUnitCore.runClasses(Example.class);
        // Each failure's full stack trace goes to stderr. The exit code is 0 only when every test
        // passed, and 1 otherwise.
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String text = System.getProperty("example.text");
        // This encrypt-mode AES cipher with a fixed 16-byte key is what SecureStorageHelper
        // receives as its cipher.
        Cipher wrapping = Cipher.getInstance("AES/ECB/PKCS5Padding");
        wrapping.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        SecureStorageHelper store = new SecureStorageHelper(context, wrapping, new StorageOptions("example", false, true));
        // Round trip: the ciphertext length is printed, then the bytes are decrypted and decoded
        // as UTF-8 so that they can be compared with the input text.
        byte[] sealed = store.encrypt(text.getBytes(StandardCharsets.UTF_8));
        System.out.println("ciphertext length: " + sealed.length);
        System.out.println("decrypted: " + new String(store.decrypt(sealed), StandardCharsets.UTF_8));

        // A separate preferences file, so that the marker read on the next lines doesn't mix with
        // other stores.
        SharedPreferences data = context.getSharedPreferences("example-data", Context.MODE_PRIVATE);
        SecureStorageManager manager = new SecureStorageManager(context, new StorageOptions("example", false, true), store,
                new CipherFactory(new StorageOptions("example", false, true), "AES_GCM", null));
        // onSuccess(null) is called directly on the helper built over the manager and the
        // preferences. The next line reads MIGRATION_DONE from the same file and falls back to
        // false when the key is absent.
        new SecureStorageHelper(manager, new PrefsWrapper(data), new Callback(), "RSA").onSuccess(null);
        System.out.println("migration reads as done: " + data.getBoolean(SecureStorageManager.MIGRATION_DONE, false));

        EngineMessenger messenger = new EngineMessenger();
        // The handler answers every call on "greeter" with "Hello, " plus its name parameter. A
        // second helper with the same messenger and name makes the call, and Printer prints
        // whatever answer arrives.
        new SecureStorageHelper(messenger, "greeter").setCallHandler((call, result) -> result.d("Hello, " + call.getParam("name")));
        new SecureStorageHelper(messenger, "greeter").invokeMethod("greet", Map.of("name", text), new Printer("greeter answers"));
        new PluginHandler(messenger, 19);
        // Printer prints the answer whether it is a success, an error or not-implemented.
        new SecureStorageHelper(messenger, "flutter/platform").invokeMethod("SystemChrome.setPreferredOrientations",
                List.of("DeviceOrientation.landscapeLeft"), new Printer("flutter/platform answers"));

        PluginHandler work = new PluginHandler(context);
        I1.m_2 request = new I1.m_2();
        request.a = "example-work";
        request.b = text;
        work.enqueueOneTimeWork(request);
        // The loaded status is cast to a List, and each element to WorkDatabase.Work, to print its
        // id, its state and the dartTask entry that the request carried.
        for (Object stored : (List<?>) work.loadStatus("example-work").get()) {
            WorkDatabase.Work one = (WorkDatabase.Work) stored;
            System.out.println("work " + one.id + " is " + one.state + " with task " + one.spec.e.a.get("dartTask"));
        }

        PluginHandler opener = new PluginHandler(new V.r_2(new V.s_2(context, V.t_2.WRITE_AHEAD_LOGGING), connection -> { }), new d0.c_2());
        SQLiteDatabase database = opener.f("example.db").a;
        database.execSQL("CREATE TABLE notes (text TEXT)");
        // The text goes in as a bound argument, so quotes inside it are never parsed as SQL.
        database.execSQL("INSERT INTO notes VALUES (?)", new Object[] {text});
        // try-with-resources closes the cursor. moveToFirst positions it on the single inserted
        // row before getString(0) reads that row.
        try (Cursor cursor = database.rawQuery("SELECT text FROM notes", null)) {
            cursor.moveToFirst();
            System.out.println("row read back: " + cursor.getString(0));
        }
        database.close();

        J0.a_2 options = new J0.a_2("Location", text, new PluginHandler(0, "drawable", "none"), true, null);
        new PluginHandler(context, options).updateNotification(options, true);
        // Robolectric's NotificationManager shadow returns the notification posted under this id.
        Notification posted = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(75415);
        System.out.println("notification: " + posted.extras.getString(Notification.EXTRA_TITLE) + " / " + posted.extras.getString(Notification.EXTRA_TEXT));
    }

    /**
     * Ignores the success result and prints only the message of a failure.
     */
    static final class Callback implements StorageCallback {
        public void onSuccess(Object result) {
        }

        public void onError(Exception e) {
            System.out.println("migration failed: " + e.getMessage());
        }
    }

    /**
     * Prefixes each of the three kinds of answer with its label, so that the two channels' outputs
     * can be told apart.
     */
    static final class Printer implements CallResult {
        private final String label;

        Printer(String label) {
            this.label = label;
        }

        public void d(Object result) {
            System.out.println(label + ": " + result);
        }

        public void a(String code, String message, Object details) {
            System.out.println(label + " an error: " + code + " " + message);
        }

        public void b() {
            System.out.println(label + ": not implemented");
        }
    }
}
