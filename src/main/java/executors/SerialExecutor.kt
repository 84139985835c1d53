package executors

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.asExecutor
import java.util.concurrent.Executor

/** Runs what it is handed one at a time, in order, on the given executor. */
@OptIn(ExperimentalCoroutinesApi::class)
class SerialExecutor(executor: Executor, kind: Int) : Executor by executor.asCoroutineDispatcher().limitedParallelism(1).asExecutor()
