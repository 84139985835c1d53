/*
 * Creates a kotlinx Channel of the given capacity that passes undelivered elements to
 * onUndelivered.
 */
package queues

import kotlinx.coroutines.channels.Channel

object QueueFactory {
    @JvmStatic
    fun create(capacity: Int, onUndelivered: ((Any?) -> Unit)?, flags: Int) = Channel(capacity, onUndeliveredElement = onUndelivered)
}
