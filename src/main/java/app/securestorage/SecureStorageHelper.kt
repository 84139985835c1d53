/*
 * A single class plays many unrelated roles, and the kind code set by its constructors picks the
 * role. Every role keeps its state in the same four untyped slots, and the methods cast those
 * slots back to what their role's constructor or setters stored there. In the cipher role,
 * construction loads or creates a 256-bit AES key, which a caller-supplied cipher wraps and shared
 * preferences store. Encrypt and decrypt then use AES-GCM with a random 12-byte IV placed before
 * the output. Other roles validate AEAD and HMAC parameters, keep parser and serializer
 * registries, exchange channel messages, finish or fail storage migrations, and run a store's
 * first load once under a lock. A method called on an instance built for another role fails on a
 * cast or reads the wrong value.
 */
package app.securestorage

import aead.AesCtrHmacAeadKeyType
import aead.AesCtrHmacParameters
import aead.AesGcmParameters
import aead.AesGcmSivParameters
import aead.AesVariant
import biometric.BiometricMigrationState
import biometric.SecureStorageManager
import biometric.StorageCallback
import biometric.StorageOptions
import bridging.ResultBridge
import bytes.KeyMaterial
import caching.SizedCache
import callbacks.CallResult
import callbacks.ConfigHolder
import checks.ArgumentChecker
import concurrency.Completion
import concurrency.ContextKeys
import concurrency.Dispatch
import concurrency.HandlerAdapter
import concurrency.TaskScope
import concurrency.WorkHandle
import concurrency.WorkSupport
import config.KeyManagerConfig
import executors.SerialExecutor
import formatting.StringFormatter
import keydata.KeyHandle
import listing.ListUtils
import locking.SuspendLockImpl
import mac.HashType
import mac.HmacParameters
import mac.HmacVariant
import messaging.CallEncoder
import messaging.CallListener
import messaging.DefaultCallEncoder
import messaging.MessageHost
import messaging.PayloadEncoder
import messaging.PayloadListener
import messaging.PayloadReply
import messaging.ReplyBridge
import migration.PrefsMigrator
import nativelibs.NativeLibraryLoader
import persist.ActorCallback
import persist.ActorCompletion
import persist.InitLockedBlock
import persist.StoreCore
import persist.StoreState
import prefs.PrefsWrapper
import queueing.OptionalContext
import queues.QueueFactory
import app.handler.PluginHandler as Envelope
import app.handler.KeyParser
import app.handler.KeySerializer
import registry.OutputPrefixes
import registry.ParametersParser
import registry.ParametersSerializer
import registry.ParserIndex
import registry.RegistrySnapshot
import registry.SerializedKey
import registry.SerializerIndex
import results.ChannelListener
import spans.SpanKindResolver
import io.flutter.embedding.engine.FlutterJNI
import io.flutter.view.i_2
import io.flutter.view.k_2
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.SpannableString
import android.text.style.LocaleSpan
import android.text.style.TtsSpan
import android.text.style.URLSpan
import android.util.Base64
import android.util.Log
import java.io.File
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.SecureRandom
import java.util.Locale
import java.util.concurrent.ExecutorService
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.SecretKeySpec

class SecureStorageHelper : StorageCipher, ChannelListener, StorageCallback {
    private val TAG = "FlutterSecureStorage"
    /**
     * Preferences entry name under which the wrapped AES key is kept; getOrInitAESKey writes and
     * reads it, and clearKey removes it.
     */
    private val AES_KEY = "BVGqbjeMtyjY0rCRpg3O2UKPiclYoIQYtV4RxXVVrcE0mIIryRXOQOhSOEPdI"

    /**
     * Encrypt and decrypt both use this length for the IV prefix, so changing it makes existing
     * ciphertexts unreadable.
     */
    private val AES_IV_LENGTH = 12 // 96 bits

    // Selects which role an instance plays; the four slots below are read according to it
    @JvmField
    var kind: Int = 0
    /**
     * Slot contents depend on the role, for example the channel name for messaging roles, the
     * preferences name for the cipher role, the key size for parameter builders, or the
     * key-serializer map for registries.
     */
    @JvmField
    var first: Any? = null
    @JvmField
    var second: Any? = null
    @JvmField
    var third: Any? = null
    @JvmField
    var fourth: Any? = null

    /**
     * Sets only the kind, so all four slots stay null until setters such as setKeySize,
     * setDefaultIvSize and setDefaultTagSize fill them.
     */
    constructor(kind: Int, flag: Boolean) {
        this.kind = kind
    }

    /**
     * Registers on the host in the second slot for the channel named in the first slot; a null
     * handler clears the registration. When the fourth slot holds a task queue, registration goes
     * through setHandlerOnQueue with that queue.
     */
    fun setCallHandler(handler: CallListener?) {
        val name = first as String
        val host = second as MessageHost
        val taskQueue = fourth as OptionalContext?
        if (taskQueue != null) {
            host.setHandlerOnQueue(name, if (handler != null) Envelope(27, this, handler) else null, taskQueue)
            return
        }
        host.setHandler(name, if (handler != null) Envelope(27, this, handler) else null)
    }

    /**
     * Stores a 16-byte tag size in the third slot, which both GCM parameter builders read; kind 11
     * and all other kinds get the same value.
     */
    fun setDefaultTagSize() {
        when (kind) {
            11 -> this.third = 16
            else -> this.third = 16
        }
    }

    // Output layout: 12-byte IV followed by ciphertext with GCM tag
    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    override fun encrypt(data: ByteArray): ByteArray {
        // A new random IV on every call is required, because reusing a nonce under the same GCM
        // key breaks both confidentiality and authenticity.
        val iv = ByteArray(AES_IV_LENGTH)
        (third as SecureRandom).nextBytes(iv)

        // A 128-bit tag makes doFinal append 16 bytes, and decrypt must use the same tag length.
        val gcmSpec = GCMParameterSpec(128, iv)

        val cipher = second as Cipher
        // The Cipher in the second slot is shared by encrypt and decrypt and is re-initialised on
        // each call, so calls on one instance must not overlap.
        cipher.init(Cipher.ENCRYPT_MODE, fourth as SecretKeySpec, gcmSpec)

        val ciphertextWithTag = cipher.doFinal(data)
        // For a 10-byte input, doFinal returns 26 bytes and the output is 38 bytes: the IV at
        // offsets 0 to 11 and the ciphertext with its tag from offset 12.
        val encryptedData = ByteArray(ciphertextWithTag.size + AES_IV_LENGTH)
        System.arraycopy(iv, 0, encryptedData, 0, AES_IV_LENGTH)
        System.arraycopy(ciphertextWithTag, 0, encryptedData, AES_IV_LENGTH, ciphertextWithTag.size)

        return encryptedData
    }

    /**
     * In the result-capture role, a failure is recorded as the fixed code "sqlite_error" in the
     * first slot, the message in the third and the details in the fourth, while success fills the
     * second slot instead.
     */
    override fun error(details: Any?, message: String?) {
        this.first = "sqlite_error"
        this.third = message
        this.fourth = details
    }

    /**
     * Removes the wrapped key from the preferences file named in the first slot. The next
     * construction on that file generates a new key, so new instances can no longer decrypt data
     * sealed under the removed key.
     */
    override fun clearKey(context: Context) {
        context.getSharedPreferences(first as String, Context.MODE_PRIVATE).edit().remove(AES_KEY).apply()
    }

    @Throws(
        InvalidAlgorithmParameterException::class,
        InvalidKeyException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    /**
     * Expects encrypt's layout. For 38 bytes, bytes 0 to 11 become the IV and 26 bytes go to
     * doFinal, which returns 10 plaintext bytes or throws a BadPaddingException subtype when the
     * tag does not verify. Input shorter than 12 bytes makes the first copy throw.
     */
    override fun decrypt(data: ByteArray): ByteArray {
        val iv = ByteArray(AES_IV_LENGTH)
        System.arraycopy(data, 0, iv, 0, AES_IV_LENGTH)

        // Input of 12 to 27 bytes gets through the copies, but it leaves fewer than the 16 tag
        // bytes, so doFinal fails.
        val ciphertextWithTagLength = data.size - AES_IV_LENGTH
        val ciphertextWithTag = ByteArray(ciphertextWithTagLength)
        System.arraycopy(data, AES_IV_LENGTH, ciphertextWithTag, 0, ciphertextWithTagLength)

        val gcmSpec = GCMParameterSpec(128, iv)

        val cipher = second as Cipher
        cipher.init(Cipher.DECRYPT_MODE, fourth as SecretKeySpec, gcmSpec)

        return cipher.doFinal(ciphertextWithTag)
    }

    // Text in the first slot, string attributes in the second, locale tag in the third, URL in the fourth
    fun toSpannableString(): SpannableString? {
        // With no text in the first slot there is nothing to span, and the caller receives null.
        if (first == null) {
            return null
        }
        val string = SpannableString(first as String)
        val attributes = second as List<*>?
        if (attributes != null) {
            // Attributes whose kind ordinal is 0 get a verbatim TtsSpan, those with ordinal 1 get
            // a LocaleSpan built from a language tag, and any other ordinal is skipped.
            for (attribute in attributes as List<k_2>) {
                val spanKind = SpanKindResolver.ordinalOf(attribute.c)
                if (spanKind != 0) {
                    if (spanKind != 1) {
                        continue
                    }
                    val locale = Locale.forLanguageTag((attribute as i_2).d)
                    string.setSpan(LocaleSpan(locale), attribute.a, attribute.b, 0)
                    continue
                }
                string.setSpan(
                    TtsSpan.Builder<TtsSpan.Builder<*>>("android.type.verbatim").build(),
                    attribute.a,
                    attribute.b,
                    0
                )
            }
        }
        // Whole-text spans are added after the per-attribute ones and run from 0 to the text
        // length; an empty or null URL or locale tag adds no span.
        val url = fourth as String?
        if (url != null && !url.isEmpty()) {
            string.setSpan(URLSpan(url), 0, (first as String).length, 0)
        }
        val localeTag = third as String?
        if (localeTag != null && !localeTag.isEmpty()) {
            val locale = Locale.forLanguageTag(localeTag)
            string.setSpan(LocaleSpan(locale), 0, (first as String).length, 0)
        }
        return string
    }

    @Throws(GeneralSecurityException::class)
    fun buildAesCtrHmacParameters(): AesCtrHmacAeadKeyType {
        // Checks run in a fixed order: parameters, both key materials, key sizes, then whether the
        // ID in the fourth slot agrees with the ID requirement. A 32-byte AES key against
        // parameters expecting 16 fails on size before the ID is examined.
        val parameters = first as AesCtrHmacParameters?
        if (parameters == null) {
            throw GeneralSecurityException("Cannot build without parameters")
        }
        val aesKeyMaterial = second as KeyHandle?
        if (aesKeyMaterial != null) {
            val hmacKeyMaterial = third as KeyHandle?
            if (hmacKeyMaterial != null) {
                if (parameters.aesKeySizeBytes != (aesKeyMaterial.material as KeyMaterial).bytes.size) {
                    throw GeneralSecurityException("AES key size mismatch")
                }
                if (parameters.hmacKeySizeBytes != (hmacKeyMaterial.material as KeyMaterial).bytes.size) {
                    throw GeneralSecurityException("HMAC key size mismatch")
                }
                if (parameters.hasIdRequirement() && fourth as Int? == null) {
                    throw GeneralSecurityException("Cannot create key without ID requirement with parameters with ID requirement")
                }
                if (!parameters.hasIdRequirement() && fourth as Int? != null) {
                    throw GeneralSecurityException("Cannot create key with ID requirement with parameters without ID requirement")
                }

                val variant = parameters.variant
                val outputPrefix: KeyMaterial
                // The output prefix follows the variant: NO_PREFIX takes the empty prefix, CRUNCHY
                // and TINK derive theirs from the ID, and any other variant raises
                // IllegalStateException.
                if (variant === AesVariant.NO_PREFIX) {
                    outputPrefix = OutputPrefixes.EMPTY
                } else if (variant === AesVariant.CRUNCHY) {
                    outputPrefix = OutputPrefixes.crunchyPrefix(fourth as Int?)
                } else {
                    if (variant !== AesVariant.TINK) {
                        throw IllegalStateException("Unknown AesCtrHmacAeadParameters.Variant: " + variant)
                    }
                    outputPrefix = OutputPrefixes.tinkPrefix(fourth as Int?)
                }

                return AesCtrHmacAeadKeyType(parameters, aesKeyMaterial, hmacKeyMaterial, outputPrefix, fourth as Int?)
            }
        }
        // Reached when either the AES or the HMAC key material slot is null.
        throw GeneralSecurityException("Cannot build without key material")
    }

    @Throws(GeneralSecurityException::class)
    fun buildAesGcmParameters(): AesGcmParameters {
        // Each lambda throws GeneralSecurityException itself, so callers see that exception rather
        // than the IllegalArgumentException from requireNotNull. When several slots are unset, the
        // first checked slot decides the message.
        val keySizeInBytes = requireNotNull(first as Int?) { throw GeneralSecurityException("Key size is not set") }
        val ivSizeInBytes = requireNotNull(second as Int?) { throw GeneralSecurityException("IV size is not set") }
        val variant = requireNotNull(fourth as AesVariant?) { throw GeneralSecurityException("Variant is not set") }
        val tagSizeInBytes = requireNotNull(third as Int?) { throw GeneralSecurityException("Tag size is not set") }
        // No range checks happen here; setKeySize and setIvSize validate on the way in, and
        // setDefaultTagSize supplies 16.
        return AesGcmParameters(keySizeInBytes, ivSizeInBytes, tagSizeInBytes, variant)
    }

    @Throws(GeneralSecurityException::class)
    fun buildAesGcmSivParameters(): AesGcmSivParameters {
        // Variant is checked before IV size here, so with only the key size set the message is
        // "Variant is not set".
        val keySizeInBytes = requireNotNull(first as Int?) { throw GeneralSecurityException("Key size is not set") }
        val variant = requireNotNull(fourth as AesVariant?) { throw GeneralSecurityException("Variant is not set") }
        val ivSizeInBytes = requireNotNull(second as Int?) { throw GeneralSecurityException("IV size is not set") }
        val tagSizeInBytes = requireNotNull(third as Int?) { throw GeneralSecurityException("Tag size is not set") }
        return AesGcmSivParameters(keySizeInBytes, ivSizeInBytes, tagSizeInBytes, variant)
    }

    @Throws(InvalidAlgorithmParameterException::class, GeneralSecurityException::class)
    fun buildHmacParameters(): HmacParameters {
        // As in the GCM builders, the lambda's GeneralSecurityException replaces checkNotNull's
        // IllegalStateException.
        val keySizeBytes = checkNotNull(first as Int?) { throw GeneralSecurityException("key size is not set") }
        val tagSizeBytes = checkNotNull(second as Int?) { throw GeneralSecurityException("tag size is not set") }
        val hashType = checkNotNull(third as HashType?) { throw GeneralSecurityException("hash type is not set") }
        val variant = checkNotNull(fourth as HmacVariant?) { throw GeneralSecurityException("variant is not set") }

        // Key sizes below 16 bytes are rejected; for example, 15 throws
        // InvalidAlgorithmParameterException.
        if (keySizeBytes < 16) {
            throw InvalidAlgorithmParameterException(String.format("Invalid key size in bytes %d; must be at least 16 bytes", keySizeBytes))
        }

        // A tag of 9 bytes is rejected here before the hash type is consulted.
        if (tagSizeBytes < 10) {
            throw GeneralSecurityException(
                String.format(
                    "Invalid tag size in bytes %d; must be at least 10 bytes", tagSizeBytes
                )
            )
        }

        // Each hash caps the tag at its digest length: 20 for SHA1, 28 for SHA224, 32 for SHA256,
        // 48 for SHA384 and 64 for SHA512. SHA256 with 33 bytes is rejected, with 32 accepted, and
        // any other hash type throws.
        if (hashType == HashType.SHA1) {
            if (tagSizeBytes > 20) {
                throw GeneralSecurityException(
                    String.format(
                        "Invalid tag size in bytes %d; can be at most 20 bytes for SHA1",
                        tagSizeBytes
                    )
                )
            }
        } else if (hashType == HashType.SHA224) {
            if (tagSizeBytes > 28) {
                throw GeneralSecurityException(
                    String.format(
                        "Invalid tag size in bytes %d; can be at most 28 bytes for SHA224",
                        tagSizeBytes
                    )
                )
            }
        } else if (hashType == HashType.SHA256) {
            if (tagSizeBytes > 32) {
                throw GeneralSecurityException(
                    String.format(
                        "Invalid tag size in bytes %d; can be at most 32 bytes for SHA256",
                        tagSizeBytes
                    )
                )
            }
        } else if (hashType == HashType.SHA384) {
            if (tagSizeBytes > 48) {
                throw GeneralSecurityException(
                    String.format(
                        "Invalid tag size in bytes %d; can be at most 48 bytes for SHA384",
                        tagSizeBytes
                    )
                )
            }
        } else if (hashType == HashType.SHA512) {
            if (tagSizeBytes > 64) {
                throw GeneralSecurityException(
                    String.format(
                        "Invalid tag size in bytes %d; can be at most 64 bytes for SHA512",
                        tagSizeBytes
                    )
                )
            }
        } else {
            throw GeneralSecurityException("unknown hash type; must be SHA256, SHA384 or SHA512")
        }

        return HmacParameters(keySizeBytes, tagSizeBytes, variant, hashType)
    }

    /**
     * In the result-capture role a successful result is kept in the second slot.
     */
    override fun success(result: Any?) {
        this.second = result
    }

    /**
     * Kind 15 finishes a biometric-to-biometric migration after the second authentication, with
     * the authenticated cipher in the second slot, the data map in the first and the old storage
     * cipher in the third. Other kinds mark the migration done and notify their callback.
     */
    override fun onSuccess(result: Any?) {
        when (kind) {
            15 -> {
                ArgumentChecker.requireValue(result)
                val data = first as HashMap<*, *>
                val state = fourth as BiometricMigrationState
                val callback = state.callback
                val manager = state.manager
                try {
                    Log.d(TAG, "Step 4/8: Initializing current biometric cipher...")
                    val wrapper = state.wrapper
                    val preferences = state.preferences
                    val context = manager.context
                    // The newly authenticated cipher seeds the storage cipher that the migrated
                    // data will be written with.
                    val newCipher = manager.cipherFactory.createCipher(context, second as Cipher)
                    if (data.isEmpty()) {
                        Log.i(TAG, "Step 5/8: No data to encrypt, skipping...")
                    } else {
                        // Re-encryption runs before the backup is deleted, so any exception here
                        // jumps to the catch and leaves the backup in place.
                        Log.d(TAG, "Step 5/8: Encrypting all data with current biometric cipher...")
                        SecureStorageManager.encryptAll(data, preferences, newCipher)
                    }
                    Log.d(TAG, "Step 6/8: Deleting backup after successful re-encryption...")
                    PrefsMigrator.deleteBackup(preferences, state.backupTag, wrapper, manager.options.backupOption)
                    Log.d(TAG, "Step 7/8: Updating algorithm markers to current...")
                    manager.updateAlgorithmMarkers(wrapper)
                    Log.d(TAG, "Step 8/8: Deleting old biometric AES key from Android KeyStore...")
                    // Removing the old key is best effort: a failure is only logged, and the
                    // migration still reports success.
                    if (manager.cipherFactory.usesKeyStore()) {
                        try {
                            manager.cipherFactory.keyStoreKey(context).delete()
                            (third as StorageCipher).clearKey(context)
                            Log.d(TAG, "Old key deleted from KeyStore")
                        } catch (e: Exception) {
                            Log.w(TAG, "Failed to delete old key from KeyStore (may not exist)", e)
                        }
                    }
                    // The manager switches ciphers only after every earlier step has succeeded, so
                    // a failure leaves it on the old cipher.
                    manager.storageCipher = newCipher
                    Log.i(TAG, "Biometric\u2192Biometric migration WITH BACKUP completed! Data now uses new biometric cipher.")
                    Log.i(TAG, "Migrated " + data.size + " data items with new biometric algorithm.")
                    callback.onSuccess(null)
                } catch (e: Exception) {
                    Log.e(TAG, "Failed to complete migration after second authentication", e)
                    callback.onError(e)
                }
            }
            else -> {
                Log.i(TAG, "Data migration completed successfully!")
                // The second slot holds the preferences wrapper, as laid out by the kind-16
                // constructor.
                SecureStorageManager.markMigrationDone(second as PrefsWrapper)
                (third as StorageCallback).onSuccess(null)
            }
        }
    }

    // Loads the initial state, under the coordinator's lock when init tasks are present
    suspend fun runInit() {
        val store = fourth as StoreCore
        val tasks = third as List<*>?
        val state: StoreState
        // A null or empty task list skips the coordinator lock and reads the stored state
        // directly.
        if (tasks != null && !tasks.isEmpty()) {
            state = store.coordinator().runLocked(InitLockedBlock(store, this, null)) as StoreState
        } else {
            state = StoreCore.readStoredState(store, false)
        }
        // The cache is updated on both paths, after the state is fully loaded.
        store.cache.update(state)
    }

    override fun onError(e: Exception) {
        when (kind) {
            15 -> {
                // The cause is wrapped so the migration's own callback sees the cancellation
                // together with the original failure.
                Log.e(TAG, "Second biometric authentication failed for migration", e)
                (fourth as BiometricMigrationState).callback.onError(
                    Exception("Migration cancelled: Second biometric authentication failed", e)
                )
            }
            else -> {
                val callback = third as StorageCallback
                val wrapper = second as PrefsWrapper
                Log.e(TAG, "Data migration failed: " + e.message, e)
                val manager = fourth as SecureStorageManager
                // With resetOnError, deleteAll receives the callback and reports the outcome, and
                // the migration is then marked done.
                if (manager.options.resetOnError) {
                    Log.w(TAG, "resetOnError is enabled. Deleting all data as fallback...")
                    manager.deleteAll(wrapper, callback)
                    SecureStorageManager.markMigrationDone(wrapper)
                } else {
                    Log.e(TAG, "Set resetOnError=true to automatically delete data after migration failure.")
                    // The message names the algorithm held in the first slot; for an algorithm "X"
                    // it reads "Migration failed after algorithm change (X). Enable
                    // resetOnError=true or call deleteAll()."
                    val message = StringFormatter.join(
                        "Migration failed after algorithm change (",
                        first as String,
                        "). Enable resetOnError=true or call deleteAll()."
                    )
                    callback.onError(Exception(message, e))
                }
            }
        }
    }

    /**
     * On Android, mapLibraryName gives "libflutter.so", and getDir returns, creating it if needed,
     * the app-private directory "app_lib".
     */
    fun localLibraryFile(context: Context): File {
        val libraryName = System.mapLibraryName("flutter")
        return File(context.getDir("lib", Context.MODE_PRIVATE), libraryName)
    }

    /**
     * The codec in the third slot encodes the method and arguments into a call envelope sent on
     * the named channel; a null result sends with no reply handler.
     */
    fun invokeMethod(method: String, arguments: Any?, result: CallResult?) {
        (second as MessageHost).send(
            first as String,
            (third as CallEncoder).encodeCall(Envelope(method, arguments, 26, false)),
            if (result == null) null else ReplyBridge(1, this, result)
        )
    }

    /**
     * Locale.US keeps digits and separators independent of the device locale. The message is
     * formatted even when the fourth slot is null, and it is then dropped.
     */
    fun log(format: String, vararg args: Any?) {
        val message = String.format(Locale.US, format, *args)
        if (fourth != null) {
            FlutterJNI.a(message)
        }
    }

    @Throws(GeneralSecurityException::class)
    fun registerKeyParser(parser: KeyParser) {
        // The index pairs the serialized-key class with the parser id, so two parsers with the
        // same id collide.
        val index = ParserIndex(SerializedKey::class.java, parser.id)
        val parsers = second as HashMap<Any?, Any?>
        if (parsers.containsKey(index)) {
            val existing = parsers[index] as KeyParser
            // Equality is tested in both directions, so an asymmetric equals cannot let a
            // different parser through. Registering an equal parser again changes nothing and
            // keeps the original.
            if (!existing.equals(parser) || !parser.equals(existing)) {
                throw GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: $index")
            }
            return
        }
        parsers[index] = parser
    }

    @Throws(GeneralSecurityException::class)
    fun registerKeySerializer(serializer: KeySerializer) {
        // Serializers are indexed by their source class, so only one can exist per class.
        val index = SerializerIndex(serializer.sourceClass, SerializedKey::class.java)
        val serializers = first as HashMap<Any?, Any?>
        if (serializers.containsKey(index)) {
            val existing = serializers[index] as KeySerializer
            if (!existing.equals(serializer) || !serializer.equals(existing)) {
                throw GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: $index")
            }
            return
        }
        serializers[index] = serializer
    }

    @Throws(GeneralSecurityException::class)
    fun registerParametersParser(parser: ParametersParser) {
        // Parameter parsers go in the fourth slot's map, indexed by parser id together with the
        // Envelope class.
        val index = ParserIndex(Envelope::class.java, parser.id)
        val parsers = fourth as HashMap<Any?, Any?>
        if (parsers.containsKey(index)) {
            val existing = parsers[index] as ParametersParser
            if (!existing.equals(parser) || !parser.equals(existing)) {
                throw GeneralSecurityException("Attempt to register non-equal parser for already existing object of type: $index")
            }
            return
        }
        parsers[index] = parser
    }

    @Throws(GeneralSecurityException::class)
    fun registerParametersSerializer(serializer: ParametersSerializer) {
        // Parameter serializers go in the third slot's map, one per source class.
        val index = SerializerIndex(serializer.sourceClass, Envelope::class.java)
        val serializers = third as HashMap<Any?, Any?>
        if (serializers.containsKey(index)) {
            val existing = serializers[index] as ParametersSerializer
            if (!existing.equals(serializer) || !serializer.equals(existing)) {
                throw GeneralSecurityException("Attempt to register non-equal serializer for already existing object of type: $index")
            }
            return
        }
        serializers[index] = serializer
    }

    // Runs runInit at most once; the completion is checked again after taking the lock
    suspend fun runIfNeeded() {
        // The lock-free check skips the lock once the load has finished. The check is repeated
        // under the lock because another caller may have finished while this one waited.
        if ((second as Completion).isDone()) {
            return
        }
        val lock = first as SuspendLockImpl
        lock.lock()
        try {
            if ((second as Completion).isDone()) {
                return
            }
            // The completion is finished only after runInit returns. If runInit throws, the
            // completion stays open and the finally block still unlocks, so a later call tries
            // again.
            runInit()
            (second as Completion).finish(Unit)
        } finally {
            lock.unlock(null)
        }
    }

    /**
     * The payload encoder in the third slot serialises the message; a null reply sends without a
     * reply bridge.
     */
    fun send(message: Any?, reply: PayloadReply?) {
        (second as MessageHost).send(
            first as String,
            (third as PayloadEncoder).encode(message),
            if (reply == null) null else ReplyBridge(0, this, reply)
        )
    }

    /**
     * Sets the 12-byte IV default; setIvSize is the checked alternative.
     */
    fun setDefaultIvSize() {
        this.second = 12
    }

    @Throws(GeneralSecurityException::class)
    fun setIvSize(ivSizeInBytes: Int) {
        // Only 12 and 16 bytes pass; for example, 8 throws and the second slot keeps its earlier
        // value.
        if (ivSizeInBytes != 12 && ivSizeInBytes != 16) {
            throw GeneralSecurityException(String.format("Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", ivSizeInBytes))
        }
        this.second = ivSizeInBytes
    }

    @Throws(InvalidAlgorithmParameterException::class)
    fun setKeySize(keySizeInBytes: Int) {
        // Both branches accept 16, 24 or 32 bytes, the AES-128, AES-192 and AES-256 key sizes; 20
        // throws and the first slot is left unchanged.
        when (kind) {
            11 -> {
                if (keySizeInBytes != 16 && keySizeInBytes != 24 && keySizeInBytes != 32) {
                    throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", keySizeInBytes))
                }
                this.first = keySizeInBytes
            }
            else -> {
                if (keySizeInBytes != 16 && keySizeInBytes != 24 && keySizeInBytes != 32) {
                    throw InvalidAlgorithmParameterException(String.format("Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", keySizeInBytes))
                }
                this.first = keySizeInBytes
            }
        }
    }

    /**
     * Works like setCallHandler, but it wraps a payload listener with envelope code 25 instead of
     * a call listener with 27.
     */
    fun setMessageHandler(handler: PayloadListener?) {
        val name = first as String
        val host = second as MessageHost
        val taskQueue = fourth as OptionalContext?
        if (taskQueue != null) {
            host.setHandlerOnQueue(name, if (handler != null) Envelope(25, this, handler) else null, taskQueue)
            return
        }
        host.setHandler(name, if (handler != null) Envelope(25, this, handler) else null)
    }

    /**
     * Slot layout for the channel roles: first holds the name, second the host, third the codec
     * and fourth the optional task queue.
     */
    constructor(host: MessageHost, name: String, codec: Any?, taskQueue: OptionalContext?, kind: Int) {
        this.kind = kind
        this.second = host
        this.first = name
        this.third = codec
        this.fourth = taskQueue
    }

    // The given cipher (or a fresh AES/GCM one when null) unwraps or wraps the stored AES key
    @Throws(
        NoSuchAlgorithmException::class,
        BadPaddingException::class,
        IllegalBlockSizeException::class,
        NoSuchPaddingException::class
    )
    constructor(context: Context, cipher: Cipher?, options: StorageOptions) {
        this.kind = 0
        // The preferences name and the SecureRandom must be in place before getOrInitAESKey runs,
        // because it reads both slots.
        this.first = options.preferencesName()
        this.third = SecureRandom()
        val keyCipher = cipher ?: Cipher.getInstance("AES/GCM/NoPadding")
        this.fourth = getOrInitAESKey(keyCipher, context)
        // Data encryption gets its own Cipher; the key cipher is used only during construction.
        this.second = Cipher.getInstance("AES/GCM/NoPadding")
    }

    @Throws(
        BadPaddingException::class,
        IllegalBlockSizeException::class
    )
    /**
     * Precondition: eCipher must already be initialised for encryption when no key is stored yet,
     * and for decryption when one is.
     */
    private fun getOrInitAESKey(eCipher: Cipher, context: Context): SecretKeySpec {
        val preferences = context.getSharedPreferences(first as String, Context.MODE_PRIVATE)
        val storedAESKey = preferences.getString(AES_KEY, null)

        if (storedAESKey == null) {
            val aesKeyBytes = ByteArray(32) // 256 bits
            (third as SecureRandom).nextBytes(aesKeyBytes)

            val secretKey = SecretKeySpec(aesKeyBytes, "AES")
            // Only the wrapped bytes are persisted, while the plain key stays in memory inside the
            // returned SecretKeySpec.
            val encryptedKey = eCipher.doFinal(aesKeyBytes)

            val edit = preferences.edit()
            edit.putString(AES_KEY, Base64.encodeToString(encryptedKey, Base64.DEFAULT))
            // apply writes asynchronously, and the key is returned without waiting for the write.
            edit.apply()

            return secretKey
        } else {
            // Decoding uses the same Base64 flags as the write path; a mismatch would corrupt the
            // wrapped key.
            val decryptedKey = eCipher.doFinal(Base64.decode(storedAESKey, Base64.DEFAULT))
            return SecretKeySpec(decryptedKey, "AES")
        }
    }

    /**
     * Actor role: the scope goes in the first slot and the consumer in the second, with a queue of
     * capacity Int.MAX_VALUE and a SizedCache of 8.
     */
    constructor(scope: TaskScope, onComplete: ActorCallback, consumer: KeyManagerConfig) {
        this.kind = 4
        this.first = scope
        this.second = consumer
        this.third = QueueFactory.create(Int.MAX_VALUE, null, 6)
        this.fourth = SizedCache(8)
        // A completion hook is registered only when the scope's context carries a work handle.
        val work = scope.scopeContext().lookup(ContextKeys.WORK) as WorkHandle?
        if (work != null) {
            val completion = ActorCompletion(onComplete, this)
            (work as WorkSupport).onCompletion(true, HandlerAdapter(2, completion))
        }
    }

    /**
     * Executor role: a Handler on the main looper is kept in the third slot, and the service is
     * wrapped in a SerialExecutor from which a dispatcher is derived.
     */
    constructor(service: ExecutorService) {
        this.kind = 2
        this.third = Handler(Looper.getMainLooper())
        this.fourth = ResultBridge(this)
        val executor = SerialExecutor(service, 0)
        this.first = executor
        this.second = Dispatch.fromExecutor(executor)
    }

    /**
     * Kind 13 gets four empty registry maps in the same slot order as the snapshot constructor;
     * other kinds get a set, a native library loader and an OptionalContext.
     */
    constructor(kind: Int) {
        this.kind = kind
        when (kind) {
            13 -> {
                this.first = HashMap<Any?, Any?>()
                this.second = HashMap<Any?, Any?>()
                this.third = HashMap<Any?, Any?>()
                this.fourth = HashMap<Any?, Any?>()
            }
            else -> {
                val loader = NativeLibraryLoader()
                val installer = OptionalContext(6, false)
                this.first = HashSet<Any?>()
                this.second = loader
                this.third = installer
            }
        }
    }

    /**
     * Delegates with the default call encoder, no task queue and kind 8.
     */
    constructor(host: MessageHost, name: String) : this(host, name, DefaultCallEncoder.instance, null, 8)

    /**
     * The HashMap copy constructor copies the entries, so later registrations on this instance
     * leave the snapshot's own maps untouched.
     */
    constructor(snapshot: RegistrySnapshot) {
        this.kind = 13
        this.first = HashMap<Any?, Any?>(snapshot.keySerializers)
        this.second = HashMap<Any?, Any?>(snapshot.keyParsers)
        this.third = HashMap<Any?, Any?>(snapshot.parametersSerializers)
        this.fourth = HashMap<Any?, Any?>(snapshot.parametersParsers)
    }

    /**
     * Init-runner role: the lock and the completion here are what runIfNeeded relies on to run
     * runInit once.
     */
    constructor(store: StoreCore, list: List<*>) {
        this.kind = 3
        this.fourth = store
        this.first = SuspendLockImpl()
        this.second = Dispatch.newCompletion()
        this.third = ListUtils.copyOf(list)
    }

    /**
     * Note that the label goes in the fourth slot and the config in the third.
     */
    constructor(name: String?, args: Array<String>?, label: String?, config: ConfigHolder?) {
        this.kind = 6
        this.first = name
        this.second = args
        this.fourth = label
        this.third = config
    }

    /**
     * Migration-callback role read by the non-15 branches of onSuccess and onError.
     */
    constructor(manager: SecureStorageManager, wrapper: PrefsWrapper, callback: StorageCallback, algorithm: String) {
        this.kind = 16
        this.fourth = manager
        this.second = wrapper
        this.third = callback
        this.first = algorithm
    }

    /**
     * Biometric migration role read by the kind-15 branches of onSuccess and onError.
     */
    constructor(state: BiometricMigrationState, cipher: Cipher, data: HashMap<*, *>, oldCipher: StorageCipher) {
        this.kind = 15
        this.fourth = state
        this.second = cipher
        this.first = data
        this.third = oldCipher
    }
}
