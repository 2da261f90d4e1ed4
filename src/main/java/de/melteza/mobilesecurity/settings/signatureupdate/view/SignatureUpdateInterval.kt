/*
 * Lists the selectable signature update intervals, each with a picker position, a display string
 * resource and its length in hours.
 */
package de.melteza.mobilesecurity.settings.signatureupdate.view

import androidx.annotation.StringRes
import de.melteza.mobilesecurity2.R

enum class SignatureUpdateInterval(
    val index: Int,
    @StringRes val displayValue: Int,
    val intervalInHours: Int
) {
    ONE_HOUR(0, R.string.signature_interval_one_hour, 1),
    ONE_DAY(1, R.string.signature_interval_one_day, 24),
    THREE_DAYS(2, R.string.signature_interval_three_days, 72),
    SEVEN_DAYS(3, R.string.signature_interval_seven_days, 168),
    FOURTEEN_DAYS(4, R.string.signature_interval_fourteen_days, 336),
    THIRTY_DAYS(5, R.string.signature_interval_thirty_days, 720);

    /**
     * Both lookups fall back to ONE_HOUR when nothing matches, so a stored 48 hours or index 9
     * maps to ONE_HOUR.
     */
    companion object {
        fun getSignatureUpdateIntervalByIndex(index: Int) =
            values().find { it.index == index } ?: ONE_HOUR

        fun getSignatureUpdateIntervalByIntervalInHours(newValue: Int) =
            values().find { it.intervalInHours == newValue } ?: ONE_HOUR
    }
}
