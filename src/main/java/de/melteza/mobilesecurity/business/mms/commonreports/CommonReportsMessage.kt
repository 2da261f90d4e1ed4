package de.melteza.mobilesecurity.business.mms.commonreports

/**
 * A message that [CommonReportsSender] broadcasts; receivers tell messages apart by [id].
 */
data class CommonReportsMessage(val id: Int)
