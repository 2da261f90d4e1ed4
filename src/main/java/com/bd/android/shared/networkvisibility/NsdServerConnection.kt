/*
 * Runs a background thread that accepts TCP clients on a ServerSocket, writes each one the device
 * type and products as text, and then closes that client. connect stores the data and starts the
 * thread, so it can be called only once per instance, as Thread.start rejects a second call. The
 * loop ends when the thread is interrupted and accept returns, or when the socket throws, for
 * example after it is closed from outside.
 */
package com.bd.android.shared.networkvisibility

import com.bd.android.shared.networkvisibility.data.DeviceInfo
import com.bd.android.shared.networkvisibility.data.Product
import com.bd.android.shared.networkvisibility.data.ProductInformation
import java.io.DataOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.ServerSocket

internal class NsdServerConnection(private val serverSocket: ServerSocket, private val logger: (String, String) -> Unit) : Thread() {
    companion object {
        private const val TAG = "NsdServerConnection"
    }

    private lateinit var deviceType: String
    private lateinit var products: Array<Product>


    override fun run() {
        try {
            // allow reusing the port while it is in TIME_WAIT (SO_REUSEADDR must be set before binding)
            serverSocket.apply {
                reuseAddress = true
                // A ServerSocket created with a port is already bound, so this bind runs only for
                // an unbound socket.
                takeIf { !it.isBound }?.bind(InetSocketAddress(localPort))
            }

            logger(TAG, "connection opened!!!")

            while (!currentThread().isInterrupted) {
                logger(TAG, "waiting for connections!!!")

                // Clients are served one at a time on this thread, so a slow client delays the
                // next accept.
                serverSocket.accept().apply {
                    try {
                        logger(TAG, "accept connection from ${localAddress.canonicalHostName} $port!! ")

                        with(DataOutputStream(getOutputStream())) {
                            // writeBytes keeps only the low byte of each char, and the end of the
                            // data is marked only by closing the stream.
                            writeBytes(productDeviceInfo.toString())
                            flush()
                            close()
                        }
                    } catch (ex: IOException) {
                        logger(TAG, "client connection closed!!!")
                    } finally {
                        close()
                    }
                }
            }

        } catch (ex: IOException) {
            logger(TAG, "connection closed!!!")
        }
    }

    fun connect(deviceType: String, products: Array<Product>) {
        this.isAlive
        this.deviceType = deviceType
        this.products = products
        this.start()
    }


    /**
     * Rebuilt on each access from the values stored by connect, then sent as its toString text.
     */
    private val productDeviceInfo: ProductInformation
        get() {
            val deviceInfo = DeviceInfo().apply {
                type = deviceType
            }
            return ProductInformation(deviceInfo, products)
        }


}
