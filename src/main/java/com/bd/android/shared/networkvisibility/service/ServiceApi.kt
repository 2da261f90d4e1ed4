/*
 * Contract to register, unregister and check one network service.
 */
package com.bd.android.shared.networkvisibility.service

import android.net.nsd.NsdServiceInfo

interface ServiceApi {
    fun register(serviceInfo: NsdServiceInfo)
    fun unregister()
    fun isRegistered(): Boolean
}
