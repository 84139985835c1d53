package app.securestorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import biometric.StorageOptions;

import javax.crypto.AEADBadTagException;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EncryptedStoreTest {
    final Context context = RuntimeEnvironment.getApplication();

    static Cipher wrapping(int mode) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(new byte[16], "AES"));
        return cipher;
    }

    @Test
    public void roundTripWithAStoredKey() throws Exception {
        StorageOptions options = new StorageOptions("store", false, true);
        byte[] sealed = new SecureStorageHelper(context, wrapping(Cipher.ENCRYPT_MODE), options).encrypt("hello".getBytes());
        assertEquals(33, sealed.length);
        SecureStorageHelper again = new SecureStorageHelper(context, wrapping(Cipher.DECRYPT_MODE), options);
        assertEquals("hello", new String(again.decrypt(sealed)));
        sealed[20] ^= 1;
        assertThrows(AEADBadTagException.class, () -> again.decrypt(sealed));
        again.clearKey(context);
        assertTrue(context.getSharedPreferences("store", 0).getAll().isEmpty());
    }
}
