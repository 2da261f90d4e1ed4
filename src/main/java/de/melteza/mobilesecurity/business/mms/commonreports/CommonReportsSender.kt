package de.melteza.mobilesecurity.business.mms.commonreports

import android.content.Context
import android.content.Intent
import android.os.Bundle

/**
 * CommonReportsSender class serves as a utility to send CommonReport messages.
 * [sendCommonReport] broadcasts the intent built by [getCommonReportIntent].
 */
object CommonReportsSender {

    const val SEND_COMMON_REPORT_ACTION = "SEND_COMMON_REPORT_ACTION"
    const val DATA_BUNDLE_KEY = "DATA_BUNDLE_KEY"
    const val MESSAGE_ID_BUNDLE_KEY = "MESSAGE_ID_BUNDLE_KEY"

    /**
     * generates and returns an intent for [message] and optional string [data] to be send as a broadcast
     * @param [message] message whose id is put into the intent
     * @param [data] optional extra data of the message
     */
    private fun getCommonReportIntent(message: CommonReportsMessage, data: String): Intent {
        // The intent has an action but no component or package; [sendCommonReport] limits it to
        // this app's package before sending.
        val intent = Intent()
        val bundle = Bundle()
        bundle.putInt(MESSAGE_ID_BUNDLE_KEY, message.id)
        // An empty string is still put under DATA_BUNDLE_KEY, so receivers always find a non-null
        // value there.
        bundle.putString(DATA_BUNDLE_KEY, data)
        // putExtras copies the bundle's entries into the intent, so the bundle is not kept
        // afterwards.
        intent.putExtras(bundle)
        intent.action = SEND_COMMON_REPORT_ACTION
        return intent
    }

    /**
     * sends the [message]
     * @param [context] context will be used to send out the intent
     * @param [message] message whose id is put into the intent
     * @param [data] optional extra data of the message
     */
    fun sendCommonReport(context: Context, message: CommonReportsMessage, data: String = "") {
        // The broadcast is asynchronous, so this returns without knowing whether any receiver
        // handled the report.
        val intent = getCommonReportIntent(message, data)
        intent.setPackage(context.packageName)
        context.sendBroadcast(intent)
    }
}
