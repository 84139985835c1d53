/*
 * Supports moving stored secrets to a new cipher. StorageOptions name the preferences and carry
 * two flags. CipherFactory builds SecureStorageHelper ciphers and, when it has an alias, a handle
 * to an AndroidKeyStore entry. SecureStorageManager writes an algorithm marker and a
 * migration-done flag, clears stores, and re-encrypts maps into SharedPreferences as Base64.
 * BiometricMigrationState bundles the objects that one migration step needs.
 */
package biometric

import android.content.Context
import android.content.SharedPreferences
import android.util.Base64
import app.securestorage.SecureStorageHelper
import app.securestorage.StorageCipher
import prefs.PrefsWrapper
import java.security.KeyStore
import javax.crypto.Cipher

interface StorageCallback {
    fun onSuccess(result: Any?)
    fun onError(e: Exception)
}

class StorageOptions(private val preferencesName: String, val resetOnError: Boolean = false, val backupOption: Boolean = true) {
    fun preferencesName() = preferencesName
}

/** Builds the AES-GCM cipher over a cipher that a prompt unlocked; the old key may sit in the Android KeyStore. */
class CipherFactory(private val options: StorageOptions, val algorithm: String, private val keyStoreAlias: String?) {
    fun createCipher(context: Context, cipher: Cipher): StorageCipher = SecureStorageHelper(context, cipher, options)

    fun usesKeyStore() = keyStoreAlias != null

    /**
     * The keystore is loaded with null before use, as AndroidKeyStore requires. The !! throws
     * NullPointerException for a factory built without an alias, so check usesKeyStore first.
     */
    fun keyStoreKey(context: Context) = KeyStoreKey(KeyStore.getInstance("AndroidKeyStore").apply { load(null) }, keyStoreAlias!!)
}

class KeyStoreKey(private val keyStore: KeyStore, private val alias: String) {
    fun delete() = keyStore.deleteEntry(alias)
}

class SecureStorageManager(val context: Context, val options: StorageOptions, var storageCipher: StorageCipher, val cipherFactory: CipherFactory) {
    fun updateAlgorithmMarkers(wrapper: PrefsWrapper) {
        // apply() updates the in-memory preferences at once and writes to disk later.
        wrapper.preferences.edit().putString(ALGORITHM_MARKER, cipherFactory.algorithm).apply()
    }

    fun deleteAll(wrapper: PrefsWrapper, callback: StorageCallback) {
        // Removes every key in the wrapped store, including the algorithm and migration markers.
        // The callback then gets null, possibly before the disk write ends.
        wrapper.preferences.edit().clear().apply()
        callback.onSuccess(null)
    }

    companion object {
        const val ALGORITHM_MARKER = "FlutterSecureStorage.algorithm"
        const val MIGRATION_DONE = "FlutterSecureStorage.migrationDone"

        @JvmStatic
        fun encryptAll(data: Map<*, *>, preferences: SharedPreferences, cipher: StorageCipher) {
            val edit = preferences.edit()
            for ((key, value) in data) {
                // Keys pass through toString, and values are encoded as UTF-8 before encryption.
                // For example, {"pin": 1234} stores "pin" mapped to the Base64 of the encrypted
                // "1234". Edits are applied only after the loop, so an exception partway through
                // writes nothing.
                edit.putString(key.toString(), Base64.encodeToString(cipher.encrypt(value.toString().toByteArray()), Base64.DEFAULT))
            }
            edit.apply()
        }

        @JvmStatic
        fun markMigrationDone(wrapper: PrefsWrapper) {
            wrapper.preferences.edit().putBoolean(MIGRATION_DONE, true).apply()
        }
    }
}

class BiometricMigrationState(
    val manager: SecureStorageManager,
    val wrapper: PrefsWrapper,
    val preferences: SharedPreferences,
    val backupTag: String,
    val callback: StorageCallback
)
