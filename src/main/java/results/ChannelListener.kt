/*
 * Receives either a success result or error details together with a message.
 */
package results

interface ChannelListener {
    fun success(result: Any?)

    fun error(details: Any?, message: String?)
}
