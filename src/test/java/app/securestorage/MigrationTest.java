package app.securestorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import biometric.BiometricMigrationState;
import biometric.CipherFactory;
import biometric.SecureStorageManager;
import biometric.StorageCallback;
import biometric.StorageOptions;

import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import prefs.PrefsWrapper;

@RunWith(RobolectricTestRunner.class)
public class MigrationTest {
    final Context context = RuntimeEnvironment.getApplication();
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

    SecureStorageManager manager(boolean resetOnError) throws Exception {
        StorageOptions options = new StorageOptions("keys", resetOnError, true);
        SecureStorageHelper cipher = new SecureStorageHelper(context, EncryptedStoreTest.wrapping(Cipher.ENCRYPT_MODE), options);
        return new SecureStorageManager(context, options, cipher, new CipherFactory(new StorageOptions("new-keys", false, true), "AES_GCM", "old-key"));
    }

    @Test
    public void successMarksTheMigrationDone() throws Exception {
        new SecureStorageHelper(manager(false), wrapper, callback, "RSA").onSuccess(null);
        assertTrue(data.getBoolean(SecureStorageManager.MIGRATION_DONE, false));
        assertTrue(succeeded);
    }

    @Test
    public void errorResetsOrReports() throws Exception {
        data.edit().putString("name", "value").commit();
        new SecureStorageHelper(manager(true), wrapper, callback, "RSA").onError(new Exception("bad"));
        assertEquals(Map.of(SecureStorageManager.MIGRATION_DONE, true), data.getAll());
        assertTrue(succeeded);

        SharedPreferences other = context.getSharedPreferences("other", 0);
        Exception cause = new Exception("bad");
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
        new SecureStorageHelper(state, EncryptedStoreTest.wrapping(Cipher.ENCRYPT_MODE), values, old).onSuccess("unlocked");
        assertTrue(succeeded);
        assertNotSame(old, manager.getStorageCipher());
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
        new SecureStorageHelper(state, Cipher.getInstance("AES/ECB/PKCS5Padding"), values, old).onSuccess("unlocked");
        assertSame(old, manager.getStorageCipher());
        assertTrue(failure instanceof IllegalStateException);

        new SecureStorageHelper(state, Cipher.getInstance("AES/ECB/PKCS5Padding"), values, old).onError(new Exception("no"));
        assertEquals("Migration cancelled: Second biometric authentication failed", failure.getMessage());
    }
}
