package bridging

import android.os.Handler
import app.securestorage.SecureStorageHelper
import java.util.concurrent.Executor

/** Runs tasks through the Handler in the helper's third slot. */
class ResultBridge(private val helper: SecureStorageHelper) : Executor {
    /**
     * The helper's third slot must hold a Handler, or this throws ClassCastException. post only
     * queues, so command runs later on that Handler's thread.
     */
    override fun execute(command: Runnable) {
        (helper.third as Handler).post(command)
    }
}
