package persist

import app.securestorage.SecureStorageHelper
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.io.File

data class StoreState(val data: String)

class StateCache {
    /**
     * Volatile, so a state set on one thread is seen by readers on others without the lock.
     */
    @Volatile
    var state: StoreState? = null

    fun update(state: StoreState) {
        this.state = state
    }
}

class Coordinator {
    private val mutex = Mutex()

    /**
     * Only one block runs at a time. The mutex is not reentrant, so a block must not call
     * runLocked on the same coordinator.
     */
    suspend fun runLocked(block: InitLockedBlock): Any? = mutex.withLock { block.run() }
}

/** A small store backed by one file whose content is its state. */
class StoreCore(val file: File) {
    val cache = StateCache()
    private val coordinator = Coordinator()

    fun coordinator() = coordinator

    companion object {
        @JvmStatic
        fun readStoredState(store: StoreCore, underLock: Boolean) = StoreState(if (store.file.exists()) store.file.readText() else "")
    }
}

/** Runs the init tasks of the helper's third slot, then reads the state. */
class InitLockedBlock(private val store: StoreCore, private val helper: SecureStorageHelper, tag: Any?) {
    fun run(): StoreState {
        (helper.third as List<*>).forEach { (it as Runnable).run() }
        return StoreCore.readStoredState(store, true)
    }
}

fun interface ActorCallback {
    fun onComplete(cause: Throwable?)
}

/** When the actor's work completes: tells onComplete, then closes the actor's queue. */
class ActorCompletion(private val onComplete: ActorCallback, private val actor: SecureStorageHelper) {
    fun invoke(cause: Throwable?) {
        // onComplete runs before the queue closes. close(cause) passes a failure on to receivers,
        // and a null cause closes normally.
        onComplete.onComplete(cause)
        (actor.third as Channel<*>).close(cause)
    }
}
