package de.melteza.mobilesecurity.scan.periodic

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import de.melteza.mobilesecurity.scan.ScanPreferences
import org.joda.time.DateTime
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** When SchedulerPeriodicScan places the next periodic scan. */
@RunWith(RobolectricTestRunner::class)
class PeriodicScanTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val preferences = ScanPreferences(context)

    @Test
    fun theNextPeriodicScanFollowsTheIntervalInDaysOrDebugQuarterHours() {
        val last = DateTime(2026, 1, 10, 12, 0)
        preferences.setLastPeriodicScanDate(last)
        preferences.setPeriodicScanInterval(3)
        preferences.setPeriodicScanEnabled(true)
        // Three days after the last scan: 13 January, 12:00.
        assertEquals(last.plusDays(3), SchedulerPeriodicScan.getNextPeriodicWorkDate(preferences))
        preferences.setPeriodicWorkerDebugMode(true)
        // In debug mode the interval counts quarter hours: 3 × 15 = 45 minutes, so 12:45.
        assertEquals(last.plusMinutes(45), SchedulerPeriodicScan.getNextPeriodicWorkDate(preferences))
        preferences.setPeriodicScanEnabled(false)
        // A switched-off periodic scan yields the epoch, DateTime(0).
        assertEquals(DateTime(0), SchedulerPeriodicScan.getNextPeriodicWorkDate(preferences))
    }
}
