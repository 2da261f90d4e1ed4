/*
 * Accepts a connection when the hostname and session are both present and the session reports
 * itself valid.
 */
package de.melteza.webprotection.protection.urlcloud.data.connection

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

class CloudHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean {
        return hostname != null && session != null && session.isValid
    }
}
