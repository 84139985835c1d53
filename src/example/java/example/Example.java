package example;

import android.content.Context;

import app.securestorage.SecureStorageHelper;

import biometric.StorageOptions;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays the host's part: boots Android through Robolectric and calls the real classes as the app would. */
@RunWith(RobolectricTestRunner.class)
public class Example {
    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("example.text", args.length > 0 ? String.join(" ", args) : "Hello, secure storage");
        Result result = JUnitCore.runClasses(Example.class);
        result.getFailures().forEach(failure -> System.err.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String text = System.getProperty("example.text");
        Cipher wrapping = Cipher.getInstance("AES/ECB/PKCS5Padding");
        wrapping.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(new byte[16], "AES"));
        SecureStorageHelper store = new SecureStorageHelper(context, wrapping, new StorageOptions("example", false, true));
        byte[] sealed = store.encrypt(text.getBytes(StandardCharsets.UTF_8));
        System.out.println("A1 ciphertext length: " + sealed.length);
        System.out.println("A1 decrypted: " + new String(store.decrypt(sealed), StandardCharsets.UTF_8));
    }
}
