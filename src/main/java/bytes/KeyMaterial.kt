package bytes

/** Key bytes compared by value. */
class KeyMaterial(val bytes: ByteArray) {
    /**
     * Arrays compare by identity, so content is compared here. hashCode follows it, so equal keys
     * hash alike.
     */
    override fun equals(other: Any?) = other is KeyMaterial && bytes.contentEquals(other.bytes)
    override fun hashCode() = bytes.contentHashCode()
}
