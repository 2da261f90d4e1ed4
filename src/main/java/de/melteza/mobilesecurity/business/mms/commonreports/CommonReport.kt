/*
 * One report record for JSON; built in Kotlin without arguments, it has empty strings and
 * MessageId 0.
 */
package de.melteza.mobilesecurity.business.mms.commonreports

import com.google.gson.annotations.SerializedName

data class CommonReport(
    @SerializedName("Date")
    val date: String = "",
    @SerializedName("MessageData")
    val messageData: String = "",
    @SerializedName("MessageId")
    val messageId: Int = 0
)
