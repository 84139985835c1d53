/*
 * A coroutine Mutex that forwards every call to one new Mutex, created unlocked.
 */
package locking

import kotlinx.coroutines.sync.Mutex

class SuspendLockImpl : Mutex by Mutex()
