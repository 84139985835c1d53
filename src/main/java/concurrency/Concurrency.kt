/*
 * Thin wrappers over kotlinx.coroutines. Completion is a CompletableDeferred of Unit, and Dispatch
 * makes completions and executor-backed dispatchers. WorkHandle stores a Job in a coroutine
 * context under the single WORK key, and TaskScope looks elements up by key. WorkSupport registers
 * job completion handlers that forward the cause to an ActorCompletion.
 */
package concurrency

import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import persist.ActorCompletion
import java.util.concurrent.Executor
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class Completion : CompletableDeferred<Unit> by CompletableDeferred() {
    fun isDone() = isCompleted

    /**
     * Returns true only for the first completion. Later calls return false and leave the first
     * value in place.
     */
    fun finish(value: Unit) = complete(value)
}

object Dispatch {
    @JvmStatic
    fun newCompletion() = Completion()

    @JvmStatic
    fun fromExecutor(executor: Executor) = executor.asCoroutineDispatcher()
}

object ContextKeys {
    @JvmField
    val WORK = object : CoroutineContext.Key<WorkHandle> {}
}

/** A scope's work handle: the job whose completion the scope's users can wait on. */
open class WorkHandle(val job: Job) : AbstractCoroutineContextElement(ContextKeys.WORK)

class WorkSupport(job: Job) : WorkHandle(job) {
    @OptIn(InternalCoroutinesApi::class)
    fun onCompletion(onCancelling: Boolean, handler: HandlerAdapter) = job.invokeOnCompletion(onCancelling, true, handler)
}

class HandlerAdapter(kind: Int, private val target: ActorCompletion) : (Throwable?) -> Unit {
    override fun invoke(cause: Throwable?) = target.invoke(cause)
}

class TaskScope(override val coroutineContext: CoroutineContext) : CoroutineScope {
    fun scopeContext() = this

    /**
     * Returns null when the context has no element under the key.
     */
    fun lookup(key: CoroutineContext.Key<*>) = coroutineContext[key]
}
