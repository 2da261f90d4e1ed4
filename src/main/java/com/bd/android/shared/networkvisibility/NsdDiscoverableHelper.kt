/*
 * Advertises the device on the local network through NSD and serves its device type and product
 * list over TCP. start binds a ServerSocket to a free port and registers a service of SERVICE_TYPE
 * on that port through NsdServiceHandler. The registration callback then either hands the socket
 * to an NsdServerConnection thread or closes it. serverSocket and nsdServerConnection are shared
 * by start and that callback, so start assigns the socket before calling register. stop only calls
 * unregister and leaves closing the socket to the callback.
 */
package com.bd.android.shared.networkvisibility

import android.content.Context
import android.net.nsd.NsdManager
import android.net.nsd.NsdServiceInfo
import android.net.wifi.WifiManager
import com.bd.android.shared.networkvisibility.data.Product
import com.bd.android.shared.networkvisibility.service.NsdServiceHandler
import com.bd.android.shared.networkvisibility.service.ServiceApi
import java.io.IOException
import java.net.ServerSocket

class NsdDiscoverableHelper private constructor(context: Context) {

    companion object : SingletonHolder<NsdDiscoverableHelper, Context>(::NsdDiscoverableHelper) {

        private const val TAG = "NsdDiscoverableHelper"
        private const val SERVICE_TYPE = "_lantavia-app._tcp"
    }

    ///////// Server socket connection
    @Volatile
    private var serverSocket: ServerSocket? = null
    /**
     * Accept thread for the current registration; replaced on each successful registration and
     * interrupted in closeSocketConnection.
     */
    private var nsdServerConnection: NsdServerConnection? = null
    /**
     * Set by start and read by openSocketConnection, so a callback arriving before start would
     * throw on these lateinit fields.
     */
    private lateinit var deviceType: String
    private lateinit var products: Array<Product>

    private val serviceApi: ServiceApi
    /**
     * Discards both tag and message, so neither log nor the connection thread produces output.
     */
    private val logger: (String, String) -> Unit = { _, _ -> }
    private var mIp: String
    /**
     * Receives the outcome of registration from NsdServiceHandler: true starts serving on
     * serverSocket, false tears the socket and thread down.
     */
    private val registrationCallback: (registered: Boolean) -> Unit = { registered ->
        log("onServiceRegistered($registered)")
        if (registered) {
            openSocketConnection()
        } else {
            closeSocketConnection()
        }
    }

    init {
        val api = context.getSystemService(Context.NSD_SERVICE) as NsdManager
        serviceApi = NsdServiceHandler(api, registrationCallback, logger)
        val wifiMgr = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiMgr.connectionInfo
        val ip = wifiInfo.ipAddress

        mIp = ip.intIpToString()
    }

    private fun openSocketConnection() {
        // serverSocket is assigned in start right before register. The register callback must
        // therefore arrive after that assignment, or this dereference throws.
        nsdServerConnection = NsdServerConnection(serverSocket!!, logger)
        nsdServerConnection?.connect(deviceType, products)
    }

    private fun closeSocketConnection() {

        // Closes the socket only if it is still open; an IOException from close is ignored, and
        // the reference is cleared either way.
        serverSocket?.let {
            if (it.isClosed) {
                null
            } else {
                it
            }
        }?.let {
            try {
                it.close()
            } catch (ignored: IOException) {

            }
        }
        serverSocket = null

        // Closing the socket first makes a blocked accept throw, which ends the thread; an
        // interrupt alone is seen only after accept returns.
        nsdServerConnection?.interrupt()
        nsdServerConnection = null
    }

    @Throws(IOException::class)
    fun start(deviceType: String, products: Array<Product>) {
        this.deviceType = deviceType
        this.products = products


        // While the service is registered, start only updates deviceType and products, and the
        // running thread keeps the references it got from connect.
        if (!serviceApi.isRegistered()) {
            closeSocketConnection()

            // Port 0 lets the OS choose a free port, which is then advertised in the NSD record.
            val socket = ServerSocket(0)
            val networkServiceInfo = NsdServiceInfo()
            networkServiceInfo.serviceName = "Example Shield Mobile"
            networkServiceInfo.serviceType = SERVICE_TYPE
            networkServiceInfo.port = socket.localPort

            serverSocket = socket
            serviceApi.register(networkServiceInfo)
        }


    }

    fun stop() {
        serviceApi.unregister()
    }

    private fun log(message: String) {
        logger(TAG, message)
    }

}
