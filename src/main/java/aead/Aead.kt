/*
 * Immutable value types that describe AES-GCM, AES-GCM-SIV and AES-CTR-HMAC key parameters. A
 * CTR-HMAC key pairs its parameters with two key handles, an output prefix and an optional id.
 */
package aead

import bytes.KeyMaterial
import keydata.KeyHandle

enum class AesVariant { NO_PREFIX, CRUNCHY, TINK }

data class AesGcmParameters(val keySizeBytes: Int, val ivSizeBytes: Int, val tagSizeBytes: Int, val variant: AesVariant)

data class AesGcmSivParameters(val keySizeBytes: Int, val ivSizeBytes: Int, val tagSizeBytes: Int, val variant: AesVariant)

data class AesCtrHmacParameters(val aesKeySizeBytes: Int, val hmacKeySizeBytes: Int, val variant: AesVariant) {
    /**
     * CRUNCHY and TINK return true and NO_PREFIX returns false.
     */
    fun hasIdRequirement() = variant != AesVariant.NO_PREFIX
}

data class AesCtrHmacAeadKeyType(
    val parameters: AesCtrHmacParameters,
    val aesKey: KeyHandle,
    val hmacKey: KeyHandle,
    val outputPrefix: KeyMaterial,
    val idRequirement: Int?
)
