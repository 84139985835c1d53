/*
 * Tests that build AEAD and HMAC parameters and keys, and a registry of key and parameter parsers
 * and serializers, all through SecureStorageHelper with its four public slots filled directly. The
 * builder helper puts key size, tag or IV size, hash type and variant into first to fourth before
 * a build method reads them. ctrHmac fills the slots with parameters, two key handles and an ID.
 * Refusals are checked by the exact message of the GeneralSecurityException thrown.
 */
package app.securestorage;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import aead.AesCtrHmacAeadKeyType;
import aead.AesCtrHmacParameters;
import aead.AesGcmParameters;
import aead.AesGcmSivParameters;
import aead.AesVariant;

import app.handler.KeyParser;
import app.handler.KeySerializer;

import bytes.KeyMaterial;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.HashMap;
import java.util.Map;

import keydata.KeyHandle;

import mac.HashType;
import mac.HmacParameters;
import mac.HmacVariant;

import org.junit.Test;
import org.junit.function.ThrowingRunnable;

import registry.ParametersParser;
import registry.ParametersSerializer;
import registry.RegistrySnapshot;

public class KeysTest {
    static SecureStorageHelper builder(Object first, Object second, Object third, Object fourth) {
        // All four slots are overwritten right after construction, so the build methods see only
        // what the test supplies.
        SecureStorageHelper builder = new SecureStorageHelper(11, false);
        builder.first = first;
        builder.second = second;
        builder.third = third;
        builder.fourth = fourth;
        return builder;
    }

    static SecureStorageHelper ctrHmac(AesVariant variant, Integer id, int aesBytes) {
        // The parameters declare a 16-byte AES key, and aesBytes sets the real AES key length, so
        // passing 32 triggers the size mismatch.
        return builder(new AesCtrHmacParameters(16, 32, variant), new KeyHandle(new KeyMaterial(new byte[aesBytes])),
                new KeyHandle(new KeyMaterial(new byte[32])), id);
    }

    static String refusal(ThrowingRunnable action) {
        // Returns the message so tests can compare its exact wording.
        return assertThrows(GeneralSecurityException.class, action).getMessage();
    }

    @Test
    public void aesGcmAndSivParameters() throws Exception {
        SecureStorageHelper builder = builder(null, null, null, AesVariant.TINK);
        // The setters fill slots that the build methods read; the defaults give a 12-byte IV and a
        // 16-byte tag.
        builder.setKeySize(32);
        builder.setDefaultIvSize();
        builder.setDefaultTagSize();
        assertEquals(new AesGcmParameters(32, 12, 16, AesVariant.TINK), builder.buildAesGcmParameters());
        // The IV size changed to 16 after the GCM build carries into the SIV build, which keeps
        // key size 32 and tag size 16.
        builder.setIvSize(16);
        assertEquals(new AesGcmSivParameters(32, 16, 16, AesVariant.TINK), builder.buildAesGcmSivParameters());
    }

    @Test
    public void hmacParameters() throws Exception {
        // The slots map in order to key size 16, tag size 64, hash type and variant.
        assertEquals(new HmacParameters(16, 64, HmacVariant.TINK, HashType.SHA512),
                builder(16, 64, HashType.SHA512, HmacVariant.TINK).buildHmacParameters());
    }

    @Test
    public void aesCtrHmacKeyWithItsPrefix() throws Exception {
        // A TINK prefix is the byte 1 followed by the ID in big-endian order, so 0x01020304 gives
        // 1, 1, 2, 3, 4. CRUNCHY starts with 0 instead, so ID 7 gives 0, 0, 0, 0, 7. NO_PREFIX
        // gives an empty prefix.
        AesCtrHmacAeadKeyType key = ctrHmac(AesVariant.TINK, 0x01020304, 16).buildAesCtrHmacParameters();
        assertArrayEquals(new byte[] {1, 1, 2, 3, 4}, key.getOutputPrefix().getBytes());
        assertArrayEquals(new byte[] {0, 0, 0, 0, 7}, ctrHmac(AesVariant.CRUNCHY, 7, 16).buildAesCtrHmacParameters().getOutputPrefix().getBytes());
        assertEquals(0, ctrHmac(AesVariant.NO_PREFIX, null, 16).buildAesCtrHmacParameters().getOutputPrefix().getBytes().length);
    }

    @Test
    public void registryFilesEachKindAndSnapshotsCopy() throws Exception {
        SecureStorageHelper registry = new SecureStorageHelper(13);
        KeyParser parser = new KeyParser("type.key");
        // Registering the same parser twice keeps one entry, so each of the four maps ends with
        // size 1.
        registry.registerKeyParser(parser);
        registry.registerKeyParser(parser);
        registry.registerKeySerializer(new KeySerializer(String.class));
        registry.registerParametersParser(new ParametersParser("type.params"));
        registry.registerParametersSerializer(new ParametersSerializer(String.class));
        for (Object map : new Object[] {registry.first, registry.second, registry.third, registry.fourth}) {
            assertEquals(1, ((Map<?, ?>) map).size());
        }
        // second holds the key parsers, and the test copies them into a snapshot for a new
        // registry.
        HashMap<Object, Object> parsers = new HashMap<>((Map<?, ?>) registry.second);
        SecureStorageHelper copy = new SecureStorageHelper(new RegistrySnapshot(new HashMap<>(), parsers, new HashMap<>(), new HashMap<>()));
        copy.registerKeyParser(new KeyParser("other"));
        // Registering a new type on the copy leaves the test's own parsers map at one entry.
        assertEquals(1, parsers.size());
        // A new parser object for a type already present is refused with a message about a
        // non-equal parser.
        assertTrue(refusal(() -> copy.registerKeyParser(new KeyParser("type.key"))).startsWith("Attempt to register non-equal parser"));
    }

    @Test
    public void refusals() {
        // An AES key size of 20 is refused with InvalidAlgorithmParameterException, and only the
        // exception type is checked.
        assertThrows(InvalidAlgorithmParameterException.class, () -> builder(null, null, null, null).setKeySize(20));
        assertEquals("Invalid IV size in bytes 8; acceptable values have 12 or 16 bytes", refusal(() -> builder(null, null, null, null).setIvSize(8)));
        // With only the key size set, the GCM build reports the missing IV size and the SIV build
        // reports the missing variant.
        assertEquals("IV size is not set", refusal(() -> builder(16, null, null, null).buildAesGcmParameters()));
        assertEquals("Variant is not set", refusal(() -> builder(16, null, null, null).buildAesGcmSivParameters()));
        // HMAC keys need at least 16 bytes, and tags need at least 10 bytes and at most the hash
        // output: 20 for SHA1, 32 for SHA256.
        assertEquals("Invalid key size in bytes 15; must be at least 16 bytes", refusal(() -> builder(15, 10, HashType.SHA1, HmacVariant.TINK).buildHmacParameters()));
        assertEquals("Invalid tag size in bytes 9; must be at least 10 bytes", refusal(() -> builder(16, 9, HashType.SHA1, HmacVariant.TINK).buildHmacParameters()));
        assertEquals("Invalid tag size in bytes 21; can be at most 20 bytes for SHA1", refusal(() -> builder(16, 21, HashType.SHA1, HmacVariant.TINK).buildHmacParameters()));
        assertEquals("Invalid tag size in bytes 33; can be at most 32 bytes for SHA256", refusal(() -> builder(16, 33, HashType.SHA256, HmacVariant.TINK).buildHmacParameters()));
        assertEquals("AES key size mismatch", refusal(() -> ctrHmac(AesVariant.TINK, 1, 32).buildAesCtrHmacParameters()));
        // TINK keys require an ID and NO_PREFIX keys forbid one, so leaving it out or adding it is
        // refused in each case.
        assertEquals("Cannot create key without ID requirement with parameters with ID requirement", refusal(() -> ctrHmac(AesVariant.TINK, null, 16).buildAesCtrHmacParameters()));
        assertEquals("Cannot create key with ID requirement with parameters without ID requirement", refusal(() -> ctrHmac(AesVariant.NO_PREFIX, 1, 16).buildAesCtrHmacParameters()));
    }
}
