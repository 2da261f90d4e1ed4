/*
 * Turns a date string into a Date one day later, trying a full timestamp pattern first and a
 * date-only pattern second.
 */
package de.melteza.updatemanager.data.formatting

import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

object DateFormatter {

    private val dateFormats = arrayOf(
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US),
            SimpleDateFormat("yyyy-MM-dd")
    )

    @JvmStatic
    fun getDateFromString(strDate: String?): Date? {
        try {

            var formatter: DateFormat
            var date: Date? = null

            if (strDate == null || strDate.isEmpty())
                return null


            // The first pattern that parses wins; a failed parse throws and moves on to the next
            // pattern.
            for (item in dateFormats) {
                try {
                    formatter = item
                    date = formatter.parse(strDate)
                    break
                } catch (e: Exception) {
                    continue
                }
            }

            // If neither pattern parsed, the calendar keeps the current time, so the result is one
            // day after now rather than null.
            val cal = Calendar.getInstance()
            if (date != null) {
                cal.time = date
            }
            cal.add(Calendar.DATE, 1)
            date = cal.time
            return date

        } catch (e: Exception) {
        }
        return null
    }

}
