package de.melteza.antitheft.mobilesecuritycenter.location

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.BatteryManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import de.melteza.antitheft.awaitRequest
import de.melteza.antitheft.connectToStandIn
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.standin.RemoteSecurityCenterStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocateOnLowBatteryTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val preferences by lazy { AntiTheftPreferences(context) }
    private lateinit var standIn: RemoteSecurityCenterStandIn

    @Before
    fun setUp() {
        standIn = RemoteSecurityCenterStandIn()
        connectToStandIn(context, standIn)
        preferences.setBatteryLocationActivated(true)
        // Both location permissions are granted so the location request is not refused.
        shadowOf(context as Application).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
        )
        val locationManager = context.getSystemService(LocationManager::class.java)
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true)
        // The phone is off the charger by default; a low battery reports only then.
        shadowOf(context.getSystemService(BatteryManager::class.java)).setIsCharging(false)
    }

    @After
    fun tearDown() {
        standIn.stop()
    }

    private fun batteryLow() {
        context.sendBroadcast(Intent(Intent.ACTION_BATTERY_LOW))
        shadowOf(Looper.getMainLooper()).idle()
        val location = Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 48.1
            longitude = 11.5
            accuracy = 12f
            time = System.currentTimeMillis()
        }
        // The fix is simulated after the broadcast, once the receiver has asked for a location, so
        // a listener is there to get it.
        shadowOf(context.getSystemService(LocationManager::class.java)).simulateLocation(location)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun lowBatteryOffTheChargerReportsTheLocation() {
        batteryLow()

        awaitRequest(standIn, "/client/report/lowbattery")
        // A sent report stores its time.
        assertTrue(preferences.getLastLocateOnLowBatterySend() > 0)
    }

    @Test
    fun chargerAndCooldownHoldTheReportBack() {
        shadowOf(context.getSystemService(BatteryManager::class.java)).setIsCharging(true)
        // While charging, this low-battery broadcast must not report.
        batteryLow()
        shadowOf(context.getSystemService(BatteryManager::class.java)).setIsCharging(false)

        // Fifty minutes after the last report the one-hour cooldown still runs.
        val lastSend = System.currentTimeMillis() - 50 * 60 * 1000
        // 50 × 60 × 1000 = 3,000,000 ms ago, which is less than one hour (3,600,000 ms).
        preferences.setLastLocateOnLowBatterySend(lastSend)
        batteryLow()
        // Reports go out asynchronously. The pause gives a report sent against the rule time to
        // arrive before the check for none.
        Thread.sleep(300)
        assertTrue(standIn.getRequests("/client/report/lowbattery").isEmpty())
        // The unchanged time shows the cooldown skipped the report as a whole.
        assertEquals(lastSend, preferences.getLastLocateOnLowBatterySend())

        // The short debug interval of five minutes has passed.
        preferences.setShortLocateOnLowBatteryInterval(true)
        // The same time stamp now lies 50 minutes back, more than five, so the report goes out.
        batteryLow()
        awaitRequest(standIn, "/client/report/lowbattery")
    }
}
