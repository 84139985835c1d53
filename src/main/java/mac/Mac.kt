/*
 * Enums and a data class that describe HMAC parameters: key and tag sizes, output variant and
 * hash.
 */
package mac

enum class HashType { SHA1, SHA224, SHA256, SHA384, SHA512 }

enum class HmacVariant { NO_PREFIX, TINK, LEGACY, CRUNCHY }

data class HmacParameters(val keySizeBytes: Int, val tagSizeBytes: Int, val variant: HmacVariant, val hashType: HashType)
