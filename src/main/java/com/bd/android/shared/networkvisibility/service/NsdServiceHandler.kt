/*
 * Registers a DNS-SD service through NsdManager and tracks whether it is registered. The handler
 * passes itself as the listener, so NsdManager callbacks update the registered flag and report the
 * resulting state to registrationCallback. A synchronous IllegalArgumentException from register or
 * unregister is also reported as unregistered.
 */
package com.bd.android.shared.networkvisibility.service

import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo

class NsdServiceHandler(private val nsdManager: NsdManager,
                        private val registrationCallback: (Boolean) -> Unit,
                        private val logger: (String, String) -> Unit)
    : ServiceApi, NsdManager.RegistrationListener {

    private var registered = false

    override fun onUnregistrationFailed(serviceInfo: NsdServiceInfo?, errorCode: Int) {
        log("onUnregistrationFailed() info = $serviceInfo errCode = $errorCode")
    }

    override fun onServiceUnregistered(serviceInfo: NsdServiceInfo?) {
        log("onServiceUnregistered() info = $serviceInfo")
        registered = false
        registrationCallback(registered)
    }

    override fun onRegistrationFailed(serviceInfo: NsdServiceInfo?, errorCode: Int) {
        log("onRegistrationFailed() info = $serviceInfo errCode = $errorCode")
        // Leaves the flag unchanged, so a failed attempt reports whatever state was held before.
        registrationCallback(registered)
    }

    override fun onServiceRegistered(serviceInfo: NsdServiceInfo?) {
        log("onServiceRegistered() info = $serviceInfo")
        registered = true
        registrationCallback(registered)
    }

    override fun register(serviceInfo: NsdServiceInfo) {
        try {
            nsdManager.registerService(serviceInfo, NsdManager.PROTOCOL_DNS_SD, this)
        } catch (e: IllegalArgumentException) {
            registered = false
            registrationCallback(registered)
        }
    }

    override fun unregister() {
        try {
            // Passes this same listener, so it must match the one given to an earlier register
            // call, or NsdManager throws.
            nsdManager.unregisterService(this)
        } catch (e: IllegalArgumentException) {
            registered = false
            registrationCallback(registered)
        }
    }

    override fun isRegistered(): Boolean = registered

    private fun log(msg: String) {
        logger(TAG, msg)
    }

    companion object {
        private const val TAG = "NsdServiceHandler"
    }
}
