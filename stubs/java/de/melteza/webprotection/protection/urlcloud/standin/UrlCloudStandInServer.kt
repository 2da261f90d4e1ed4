// Stand-in for the URL cloud (the real hosts are placeholders): a small HTTP server on this
// machine's loopback that answers POST /url/v3 from the list of test hosts it holds. Point the app
// at it with the system property ServerSelector.URL_CLOUD_ADDRESS_PROPERTY set to [address].
package de.melteza.webprotection.protection.urlcloud.standin

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URI

class UrlCloudStandInServer(
    /** Verdicts by host (without "www."); a URL whose host is not listed is clean. */
    private val verdictsByHost: Map<String, List<String>> = TEST_HOSTS
) {
    private val server: HttpServer =
        HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)

    /** Number of lookups answered, one per request. */
    @Volatile
    var requestCount = 0
        private set

    init {
        server.createContext("/url/v3") { exchange -> handle(exchange) }
    }

    val address: String
        get() = "http://127.0.0.1:${server.address.port}"

    fun start(): UrlCloudStandInServer {
        server.start()
        return this
    }

    fun stop() = server.stop(0)

    private fun handle(exchange: HttpExchange) {
        exchange.use {
            if (exchange.requestMethod != "POST") return reply(exchange, 405, "")
            val request = try {
                JsonParser.parseString(exchange.requestBody.reader().readText()).asJsonObject
            } catch (e: Exception) {
                return reply(exchange, 400, "")
            }
            val urls = request.getAsJsonArray("URLS") ?: return reply(exchange, 400, "")
            if (urls.size() >= 128) return reply(exchange, 413, "")
            requestCount++
            val results = urls.map { url ->
                mapOf("VERDICTS" to verdictsOf(url.asString), "CATEGORIES" to emptyList<String>())
            }
            val revokeId = (request.get("REVOKEID") ?: JsonObject()).let { if (it.isJsonPrimitive) it.asInt else 0 }
            reply(exchange, 200, Gson().toJson(mapOf("REVOKEID" to revokeId, "URLS" to results)))
        }
    }

    private fun verdictsOf(url: String): List<String> {
        val host = try { URI(url).host } catch (e: Exception) { null } ?: return emptyList()
        return verdictsByHost[host.removePrefix("www.")] ?: emptyList()
    }

    private fun reply(exchange: HttpExchange, code: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json")
        exchange.sendResponseHeaders(code, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    companion object {
        /** The test hosts the stand-in knows and their verdicts; every other host is clean. */
        val TEST_HOSTS: Map<String, List<String>> = mapOf(
            "phishing.test" to listOf("PHISHING"),
            "malware.test" to listOf("MALWARE"),
            "scam.test" to listOf("SCAM", "PHISHING"),
            "kids.test" to listOf("CHILDSAFE"),
            "pup.test" to listOf("PUP"),
        )

        @JvmStatic
        fun main(args: Array<String>) {
            val server = UrlCloudStandInServer().start()
            println("URL cloud stand-in at ${server.address}")
        }
    }
}
