/*
 * Value types for a key registry: index keys for parsers and serializers, a key's serialized form,
 * and a snapshot of four registry maps. OutputPrefixes builds the 5-byte ciphertext prefixes.
 */
package registry

import bytes.KeyMaterial
import java.nio.ByteBuffer

data class ParserIndex(val keyClass: Class<*>, val id: String)

data class SerializerIndex(val sourceClass: Class<*>, val targetClass: Class<*>)

/** The serialized form of a key. */
class SerializedKey(val typeUrl: String, val value: ByteArray)

open class ParametersParser(val id: String)

open class ParametersSerializer(val sourceClass: Class<*>)

class RegistrySnapshot(
    val keySerializers: Map<Any?, Any?>,
    val keyParsers: Map<Any?, Any?>,
    val parametersSerializers: Map<Any?, Any?>,
    val parametersParsers: Map<Any?, Any?>
)

object OutputPrefixes {
    @JvmField
    val EMPTY = KeyMaterial(ByteArray(0))

    @JvmStatic
    fun crunchyPrefix(id: Int?) = prefix(0, id!!)

    @JvmStatic
    fun tinkPrefix(id: Int?) = prefix(1, id!!)

    /**
     * One marker byte followed by the id as a big-endian int. tinkPrefix(1) gives 01 00 00 00 01
     * and crunchyPrefix(1) gives 00 00 00 00 01. A null id throws NullPointerException.
     */
    private fun prefix(marker: Int, id: Int) = KeyMaterial(ByteBuffer.allocate(5).put(marker.toByte()).putInt(id).array())
}
