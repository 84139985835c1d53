/*
 * Robolectric tests for several storage helpers, each built through the SecureStorageHelper
 * constructor for its role. The roles are a cipher that keeps its own wrapped key in shared
 * preferences, callbacks that finish or reset an algorithm migration, a biometric re-encryption
 * step, a run-once store initializer, an actor's completion hook and a library loader's log. The
 * shared callback sets succeeded on success and keeps the last error in failure, which the
 * migration tests check after calling onSuccess or onError by hand.
 */
package app.securestorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import biometric.BiometricMigrationState;
import biometric.CipherFactory;
import biometric.SecureStorageManager;
import biometric.StorageCallback;
import biometric.StorageOptions;

import concurrency.TaskScope;
import concurrency.WorkSupport;

import config.KeyManagerConfig;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CompletableJob;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.channels.Channel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import persist.StoreCore;

import prefs.PrefsWrapper;

@RunWith(RobolectricTestRunner.class)
public class SecureStorageHelperTest {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * These preferences hold the stored values in the migration tests, reached through the
     * PrefsWrapper.
     */
    final SharedPreferences data = context.getSharedPreferences("data", 0);
    final PrefsWrapper wrapper = new PrefsWrapper(data);
    boolean succeeded;
    Exception failure;
    final StorageCallback callback = new StorageCallback() {
        public void onSuccess(Object result) {
            succeeded = true;
        }

        public void onError(Exception e) {
            failure = e;
        }
    };

    /**
     * Each call builds a cipher on the same fixed AES key, so a key wrapped by an encrypt-mode
     * instance can be unwrapped by a decrypt-mode one built later.
     */
    static Cipher wrapping(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(new byte[16], "AES"));
        return cipher;
    }

    @Test
    public void roundTripWithAStoredKey() throws Exception {
        StorageOptions options = new StorageOptions("store", false, true);
        // The first helper creates a key and stores it wrapped in the store preferences. The
        // second, given the decrypt cipher, reads that same key back to open the message.
        byte[] sealed = new SecureStorageHelper(context, wrapping(Cipher.ENCRYPT_MODE), options).encrypt("hello".getBytes());
        // Sealing the 5-byte message gives 33 bytes, so encryption adds 28 bytes around the text.
        assertEquals(33, sealed.length);
        SecureStorageHelper again = new SecureStorageHelper(context, wrapping(Cipher.DECRYPT_MODE), options);
        assertEquals("hello", new String(again.decrypt(sealed)));
        // Flipping one bit of the sealed bytes makes authentication fail with AEADBadTagException.
        sealed[20] ^= 1;
        assertThrows(AEADBadTagException.class, () -> again.decrypt(sealed));
        // clearKey empties the store preferences.
        again.clearKey(context);
        assertTrue(context.getSharedPreferences("store", 0).getAll().isEmpty());
    }

    SecureStorageManager manager(boolean resetOnError) throws Exception {
        StorageOptions options = new StorageOptions("keys", resetOnError, true);
        SecureStorageHelper cipher = new SecureStorageHelper(context, wrapping(Cipher.ENCRYPT_MODE), options);
        // resetOnError is passed through in the options. The factory for the new cipher uses
        // separate preferences and the algorithm name AES_GCM, which later shows up as the stored
        // marker.
        return new SecureStorageManager(context, options, cipher, new CipherFactory(new StorageOptions("new-keys", false, true), "AES_GCM", "old-key"));
    }

    @Test
    public void successMarksTheMigrationDone() throws Exception {
        // Success sets the migration-done flag in data and reports success to the outer callback.
        new SecureStorageHelper(manager(false), wrapper, callback, "RSA").onSuccess(null);
        assertTrue(data.getBoolean(SecureStorageManager.MIGRATION_DONE, false));
        assertTrue(succeeded);
    }

    @Test
    public void errorResetsOrReports() throws Exception {
        data.edit().putString("name", "value").commit();
        // With resetOnError true, an error wipes every entry except the done flag and still
        // reports success.
        new SecureStorageHelper(manager(true), wrapper, callback, "RSA").onError(new Exception("bad"));
        assertEquals(Map.of(SecureStorageManager.MIGRATION_DONE, true), data.getAll());
        assertTrue(succeeded);

        SharedPreferences other = context.getSharedPreferences("other", 0);
        Exception cause = new Exception("bad");
        // With resetOnError false, the error is wrapped in a message naming the algorithm with the
        // original as its cause, and the other preferences stay empty.
        new SecureStorageHelper(manager(false), new PrefsWrapper(other), callback, "RSA").onError(cause);
        assertEquals("Migration failed after algorithm change (RSA). Enable resetOnError=true or call deleteAll().", failure.getMessage());
        assertSame(cause, failure.getCause());
        assertTrue(other.getAll().isEmpty());
    }

    @Test
    public void biometricSuccessReencryptsAndSwapsTheCipher() throws Exception {
        SecureStorageManager manager = manager(false);
        data.edit().putString("backup.name", "old").commit();
        HashMap<String, String> values = new HashMap<>(Map.of("name", "secret"));
        BiometricMigrationState state = new BiometricMigrationState(manager, wrapper, data, "backup.", callback);
        StorageCipher old = manager.getStorageCipher();
        // On success the values are re-encrypted under a new cipher, entries under the backup
        // prefix are removed, and the algorithm marker is set to AES_GCM.
        new SecureStorageHelper(state, wrapping(Cipher.ENCRYPT_MODE), values, old).onSuccess("unlocked");
        assertTrue(succeeded);
        assertNotSame(old, manager.getStorageCipher());
        // Stored values are Base64 text of the sealed bytes, and the manager's new cipher can open
        // them.
        byte[] stored = Base64.decode(data.getString("name", null), Base64.DEFAULT);
        assertEquals("secret", new String(manager.getStorageCipher().decrypt(stored)));
        assertFalse(data.contains("backup.name"));
        assertEquals("AES_GCM", data.getString(SecureStorageManager.ALGORITHM_MARKER, null));
    }

    @Test
    public void biometricFailuresReachTheCallback() throws Exception {
        SecureStorageManager manager = manager(false);
        StorageCipher old = manager.getStorageCipher();
        BiometricMigrationState state = new BiometricMigrationState(manager, wrapper, data, "backup.", callback);
        HashMap<String, String> values = new HashMap<>(Map.of("name", "secret"));
        // A Cipher that was never initialised makes the step throw, so the manager keeps its old
        // cipher and the callback receives an IllegalStateException.
        new SecureStorageHelper(state, Cipher.getInstance("AES/ECB/PKCS5Padding"), values, old).onSuccess("unlocked");
        assertSame(old, manager.getStorageCipher());
        assertTrue(failure instanceof IllegalStateException);

        // A failed second authentication reaches the callback as a cancellation message.
        new SecureStorageHelper(state, Cipher.getInstance("AES/ECB/PKCS5Padding"), values, old).onError(new Exception("no"));
        assertEquals("Migration cancelled: Second biometric authentication failed", failure.getMessage());
    }


    /**
     * Blocks on the suspend runIfNeeded so that plain test code and threads can call it; an
     * interruption fails the test.
     */
    static void runIfNeeded(SecureStorageHelper helper) {
        try {
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> helper.runIfNeeded(continuation));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void initRunsOnceWithOrWithoutTasks() throws Exception {
        File file = new File(context.getFilesDir(), "store");
        Files.writeString(file.toPath(), "v1");
        StoreCore plain = new StoreCore(file);
        // With no tasks, initialisation only reads the file, and the cache holds v1.
        runIfNeeded(new SecureStorageHelper(plain, List.of()));
        assertEquals("v1", plain.getCache().getState().getData());

        AtomicInteger runs = new AtomicInteger();
        // The task sleeps before writing v2 so that the other thread's call overlaps it, and the
        // counter shows how often it ran.
        Runnable task = () -> {
            runs.incrementAndGet();
            try {
                Thread.sleep(100);
                Files.writeString(file.toPath(), "v2");
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        };
        StoreCore store = new StoreCore(file);
        SecureStorageHelper init = new SecureStorageHelper(store, List.of(task));
        // Two calls race and a third follows after both end. The test expects one run in total and
        // a cache reading v2, written by that single run.
        Thread other = new Thread(() -> runIfNeeded(init));
        other.start();
        runIfNeeded(init);
        other.join();
        runIfNeeded(init);
        assertEquals(1, runs.get());
        assertEquals("v2", store.getCache().getState().getData());
    }

    @Test
    public void actorCompletionFiresWhenItsWorkCompletes() {
        Throwable[] seen = {new Throwable("not yet")};
        CompletableJob job = JobKt.Job(null);
        // Completing the parent job fires the completion callback with a null cause and closes the
        // channel in third for sending.
        SecureStorageHelper actor = new SecureStorageHelper(new TaskScope(new WorkSupport(job)), cause -> seen[0] = cause, new KeyManagerConfig() { });
        job.complete();
        assertEquals(null, seen[0]);
        assertTrue(((Channel<?>) actor.third).isClosedForSend());
        // An empty context has no job to complete, and the channel stays open for sending.
        SecureStorageHelper detached = new SecureStorageHelper(new TaskScope(EmptyCoroutineContext.INSTANCE), cause -> seen[0] = cause, new KeyManagerConfig() { });
        assertTrue(!((Channel<?>) detached.third).isClosedForSend());
    }

    @Test
    public void libraryFileAndLog() {
        SecureStorageHelper loader = new SecureStorageHelper(1);
        // The library file is libflutter.so inside the app's lib directory.
        assertEquals(new File(context.getDir("lib", 0), "libflutter.so"), loader.localLibraryFile(context));
        // Logging stays off until fourth is true, so only the second call writes to the flutter
        // tag, formatted from its arguments.
        loader.log("skipped %d", 1);
        loader.fourth = true;
        loader.log("loaded %.1f in %d ms", 1.5, 20);
        assertEquals(1, ShadowLog.getLogsForTag("flutter").size());
        assertEquals("loaded 1.5 in 20 ms", ShadowLog.getLogsForTag("flutter").get(0).msg);
    }
}
