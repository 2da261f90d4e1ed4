/*
 * Binder holding a weak reference to a service; getService returns null before onBind or after the
 * service is garbage-collected.
 */
package com.bd.android.shared.services

import android.os.Binder
import java.lang.ref.WeakReference

class ServiceBinder<T> : Binder() {
    private var weakService: WeakReference<T>? = null


    /**
     * @return the service instance
     */
    fun getService(): T? {
        return weakService?.get()
    }

    fun onBind(obtainService: T) {
        weakService = WeakReference(obtainService)
    }
}
