/*
 * Runs loop(receiver) while holding mutex.lock. Before locking, it claims the mutex for a
 * MutationOwner built from the priority and the caller's job. Afterwards it clears that owner and
 * releases the lock, even when loop throws.
 */
package unnamed

internal suspend fun scopedLock(priority: MutationPriority, mutex: MutationMutex, loop: suspend (Any?) -> Any?, receiver: Any?, scope: ScopeReceiver): Any? {
    val job = scope.coroutineContext.get(ContextKeys.job)!! as ScopeJob
    val owner = MutationOwner(priority, job)
    MutationMutex.claim(mutex, owner)
    val lock = mutex.lock
    lock.lock()
    try {
        return loop(receiver)
    } finally {
        try {
            val currentOwner = mutex.currentOwner
            // Clear the owner unless another owner has already replaced it.
            while (!currentOwner.compareAndSet(owner, null) && currentOwner.get() === owner) {
            }
        } finally {
            lock.unlock(null)
        }
    }
}
