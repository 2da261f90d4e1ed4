/*
 * Broadcasts a blocked phishing URL to this app's own package, but only when preferences mark the
 * device as connected to MDM; otherwise the call does nothing.
 */
package de.melteza.webprotection.business

import android.content.Context
import android.content.Intent

import de.melteza.webprotection.WebProtectionPreferences

object WebProtectionCommonReportSender {
    @JvmStatic
    fun sendCommonReport(context: Context, url: String) {
        if (WebProtectionPreferences(context).isConnectedToMDM()) {
            val intent = Intent()
            intent.action = "SEND_COMMON_REPORT_ACTION"
            // Limiting the broadcast to this package keeps receivers in other apps from getting
            // the URL.
            intent.setPackage(context.packageName)
            intent.putExtra("PHISHING_SITE_BLOCKED_DATA", url)
            context.sendBroadcast(intent)
        }
    }
}
