package com.bd.android.shared.networkvisibility

/**
 * Holder of a singleton that needs an argument to be built: the first getInstance call builds it
 * from its argument, later calls return the same instance.
 */
open class SingletonHolder<out T, in A>(creator: (A) -> T) {
    /**
     * Dropped after first use, so the lambda and what it captures can be collected.
     */
    private var creator: ((A) -> T)? = creator
    @Volatile
    private var instance: T? = null

    fun getInstance(arg: A): T {
        // Fast path without locking; @Volatile makes a published instance visible to all threads.
        instance?.let { return it }
        return synchronized(this) {
            // Checked again under the lock; the arg of any later call is ignored.
            instance ?: creator!!(arg).also {
                instance = it
                creator = null
            }
        }
    }
}
