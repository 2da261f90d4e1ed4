package de.melteza.webprotection.protection.service

import android.view.accessibility.AccessibilityEvent
import android.view.accessibility.AccessibilityNodeInfo
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.webprotection.protection.service.urldetection.UrlNodeDetectorFactory
import java.net.URL

class AccessibilityUrlExtractor {

    fun getUrls(event: AccessibilityEvent): Set<String> {
        return getUrlsFromNode(event.source)
    }

    private fun getUrlsFromNode(node: AccessibilityNodeInfo?): Set<String> {
        val urls = HashSet<String>()
        // A null source, or a refresh that fails because the node can no longer be read, yields an
        // empty set.
        if (node != null && node.refresh()) {
            val nodeDetector = UrlNodeDetectorFactory.createUrlNodeDetector(node)
            val urlNode = nodeDetector.findPossibleUrlNode(node)

            if (urlNode != null) {
                Log.debug(
                    Flow.WEB_PROTECTION,
                    AccessibilityUrlExtractor::class.java,
                    "Found node IsUrlFieldReadyToCheck: " + nodeDetector.isUrlFieldReadyToCheck(urlNode)
                )
            }

            // Both the prefixed and the unprefixed form are collected, and each is added only when
            // validation produced a non-empty string.
            if (urlNode != null && nodeDetector.isUrlFieldReadyToCheck(urlNode)) {
                val urlWithWWW = getUrlFromNode(urlNode, true)
                if (urlWithWWW != null && urlWithWWW.isNotEmpty()) {
                    urls.add(urlWithWWW)
                    Log.debug(
                        Flow.WEB_PROTECTION,
                        AccessibilityUrlExtractor::class.java,
                        "URL: $urlWithWWW"
                    )
                }

                val urlWithoutWWW = getUrlFromNode(urlNode, false)
                if (urlWithoutWWW != null && urlWithoutWWW.isNotEmpty()) {
                    urls.add(urlWithoutWWW)
                }
            }
        }
        return urls
    }

    private fun getUrlFromNode(node: AccessibilityNodeInfo, hasWww: Boolean): String? {
        var validUrl: String? = null
        val text = node.text
        // Null text, text shorter than three characters, or a converted string that fails
        // validation all give null.
        if (text != null && text.length >= 3) {
            val nodeUrl = text.toString()
            val convertedWWWUrl: String =
                if (hasWww) getPossibleUrlWithWWWPrefix(nodeUrl) else getPossibleUrlWithoutWWWPrefix(
                    nodeUrl
                )
            if (isUrlValid(convertedWWWUrl)) {
                validUrl = convertedWWWUrl
            }
        }
        return validUrl
    }

    private fun getPossibleUrlWithWWWPrefix(url: String): String {
        var convertedUrl = url

        if (hasNoProtocol(url) && !url.contains("www.")) {
            convertedUrl = "http://www.$url"
        } else if (url.startsWith("http://") && !url.contains("www.")) {
            convertedUrl = "http://www." + url.substring("http://".length)
        } else if (url.startsWith("https://") && !url.contains("www.")) {
            convertedUrl = "http://www." + url.substring("https://".length)
        } else if (hasNoProtocol(url) && url.contains("www.")) {
            convertedUrl = "http://$url"
        } else {
            // converting https to http
            convertedUrl = url.replace("https://", "http://")
        }

        return convertedUrl
    }

    private fun getPossibleUrlWithoutWWWPrefix(url: String): String {
        var convertedUrl = url

        if (hasNoProtocol(url) && !url.contains("www.")) {
            convertedUrl = "http://$url"
        } else if (hasNoProtocol(url) && url.contains("www.")) {
            convertedUrl = "http://" + url.substring("www.".length)
        } else if (url.startsWith("https://") && !url.contains("www.")) {
            convertedUrl = "http://" + url.substring("https://".length)
        } else if (url.startsWith("http://") && !url.contains("www.")) {
            convertedUrl = "http://" + url.substring("http://".length)
        } else if (!hasNoProtocol(url) && url.contains("www.") && url.startsWith("https://")) {
            convertedUrl = "http://" + url.substring("https://".length + "www.".length)
        } else {
            convertedUrl = "http://" + url.substring("http://".length + "www.".length)
        }

        return convertedUrl
    }

    private fun hasNoProtocol(url: String): Boolean {
        // Looks for the protocol anywhere in the text, not only at its start.
        return !url.contains("https://") && !url.contains("http://")
    }

    /**
     * URL() rejects unknown protocols and toURI() rejects characters such as spaces; either
     * exception makes the candidate invalid.
     */
    private fun isUrlValid(url: String): Boolean {
        return try {
            URL(url).toURI()
            true
        } catch (e: Exception) {
            false
        }
    }

    companion object
}
