package de.melteza.mobilesecurity.settings

import android.app.Application
import androidx.preference.PreferenceManager
import androidx.test.core.app.ApplicationProvider
import de.melteza.mobilesecurity.base.view.NumberPickerDialog
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.settings.signatureupdate.view.SignatureUpdateInterval
import de.melteza.mobilesecurity2.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The interval pickers of the periodic scan and signature update screens store what the user
 * picks and show it again at the same position; the schedulers read the stored values.
 */
@RunWith(RobolectricTestRunner::class)
class IntervalChoicesTest {

    /**
     * A getter, so every use fetches the current application.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Test
    fun signatureUpdatePickerPositionsStoreHoursAndShowAgain() {
        val preferences = ScanPreferences(app)
        // Nothing stored: one hour, shown at the first position.
        assertEquals(1, preferences.getPeriodicSignatureUpdateIntervalInHours())
        // Each position is stored as hours and read back; the hours must lead to the same
        // position.
        SignatureUpdateInterval.values().forEachIndexed { position, _ ->
            preferences.setPeriodicSignatureUpdateIntervalInHours(
                SignatureUpdateInterval.getSignatureUpdateIntervalByIndex(position).intervalInHours)
            val shown = SignatureUpdateInterval.getSignatureUpdateIntervalByIntervalInHours(
                ScanPreferences(app).getPeriodicSignatureUpdateIntervalInHours())
            assertEquals(position, shown.index)
        }
        // Position 2 is 72 hours, the one that SettingsTest picks.
        assertEquals(72, SignatureUpdateInterval.getSignatureUpdateIntervalByIndex(2).intervalInHours)
        // Hours that are no choice show as the first one.
        assertEquals(SignatureUpdateInterval.ONE_HOUR, SignatureUpdateInterval.getSignatureUpdateIntervalByIntervalInHours(48))

        // An interval stored by an earlier version in days is read as hours and replaces it.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
            .putString(app.getString(R.string.settings_signatures_update_interval_key), "3").commit()
        // The stored "3" counts as days: 3 × 24 = 72 hours.
        assertEquals(72, ScanPreferences(app).getPeriodicSignatureUpdateIntervalInHours())
    }

    @Test
    fun periodicScanIntervalDefaultsToOneDayAndKeepsTheChosenDays() {
        val preferences = ScanPreferences(app)
        assertEquals(1, preferences.getPeriodicScanInterval())
        // Every day choice must read back unchanged through a new ScanPreferences.
        for (days in NumberPickerDialog.IntervalDays.values()) {
            preferences.setPeriodicScanInterval(days.actionCenterValue)
            assertEquals(days.actionCenterValue, ScanPreferences(app).getPeriodicScanInterval())
        }
    }
}
