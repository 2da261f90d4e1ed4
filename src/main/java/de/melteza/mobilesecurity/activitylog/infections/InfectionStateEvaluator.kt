/*
 * Turns infection and scan data into the strings and colors shown on the infection card. The count
 * string is parsed to pick a positive color for zero and an error color otherwise, scan types map
 * to localized labels, and scan dates are formatted in the default locale's date-time style.
 */
package de.melteza.mobilesecurity.activitylog.infections

import android.content.Context
import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.mobilesecurity.activitylog.base.CardViewDisplayValue
import de.melteza.mobilesecurity.activitylog.base.CardViewEvaluator
import de.melteza.mobilesecurity.activitylog.base.DisplayColor
import de.melteza.mobilesecurity2.R
import java.text.DateFormat
import java.util.Date

class InfectionStateEvaluator(private val context: Context) : CardViewEvaluator {

    fun getInfectionCountValue(count: String): CardViewDisplayValue {
        val displayInfectionCount = count
        val infectionCountColor = getInfectionCountColor(count)

        return CardViewDisplayValue(displayInfectionCount, infectionCountColor)
    }

    /**
     * toInt throws NumberFormatException for a non-numeric string; the card passes list sizes, so
     * "0" gives POSITIVE and "3" gives ERROR.
     */
    private fun getInfectionCountColor(infectionCount: String): DisplayColor {
        val infectionCountInt = infectionCount.toInt()
        if (infectionCountInt == 0) {
            return DisplayColor.POSITIVE
        }
        return DisplayColor.ERROR
    }

    fun getLastScanValue(scanType: ScanType): String {
        when(scanType) {
            ScanType.SIDE_LOAD_SCAN -> return context.resources.getString(R.string.infection_state_side_load_scan)
            ScanType.APPLICATION_SCAN -> return context.resources.getString(R.string.infection_state_app_scan)
            ScanType.ON_INSTALL_SCAN -> return context.resources.getString(R.string.infection_state_on_install_scan)
            ScanType.SYSTEM_SCAN -> return context.resources.getString(R.string.infection_state_system_scan)
        }
        //Use system as default
        return context.resources.getString(R.string.infection_state_system_scan)
    }

    fun getLastScanTimeValue(lastScanDate: Date): String {
        val scanDateTime = DateFormat.getDateTimeInstance().format(lastScanDate)

        // Any formatted date containing 1970, such as the epoch from Date(0), is shown as a dash
        // like an unset scan time.
        if(scanDateTime.contains("1970")) return "-"

        return scanDateTime
    }

}
