package messaging

import app.handler.BinaryMessageHandler
import app.handler.PluginHandler
import app.securestorage.SecureStorageHelper
import callbacks.CallResult
import queueing.OptionalContext
import java.nio.ByteBuffer

/** The UI engine's messenger: one handler per channel name. */
interface MessageHost {
    /**
     * reply is nullable: a send may expect no answer.
     */
    fun send(name: String, message: ByteBuffer?, reply: M1.g_2?)

    fun setHandler(name: String, handler: BinaryMessageHandler?)

    fun setHandlerOnQueue(name: String, handler: BinaryMessageHandler?, queue: OptionalContext)
}

interface CallListener {
    fun m(call: PluginHandler, result: CallResult)
}

interface PayloadListener {
    fun l(message: Any?, reply: PayloadReply)
}

interface PayloadReply {
    fun b(reply: Any?)
}

interface PayloadEncoder {
    fun encode(message: Any?): ByteBuffer?

    fun b(message: ByteBuffer?): Any?
}

interface CallEncoder {
    fun encodeCall(call: PluginHandler): ByteBuffer

    fun e(message: ByteBuffer): PluginHandler

    fun encodeSuccess(result: Any?): ByteBuffer

    fun encodeError(code: String?, message: String?, details: Any?): ByteBuffer

    /** The error envelope of a failed handler: code "error", the message, the stack trace as details. */
    fun b(message: String?, stackTrace: String?): ByteBuffer

    fun decodeEnvelope(envelope: ByteBuffer, result: CallResult)
}

object DefaultCallEncoder {
    @JvmField
    val instance: CallEncoder = V1.k_2.a_3
}

/** The byte reply of a send: kind 0 decodes a message for a PayloadReply, kind 1 an envelope for a CallResult. */
class ReplyBridge(private val kind: Int, private val channel: SecureStorageHelper, private val target: Any) : M1.g_2 {
    override fun a(reply: ByteBuffer?) {
        // Kind 0 passes even a null reply to the decoder; only kind 1 treats null specially.
        if (kind == 0) {
            (target as PayloadReply).b((channel.third as PayloadEncoder).b(reply))
        } else if (reply == null) {
            (target as CallResult).b()
        } else {
            (channel.third as CallEncoder).decodeEnvelope(reply, target as CallResult)
        }
    }
}
