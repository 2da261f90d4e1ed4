package de.melteza.antitheft.lockscreen

import android.Manifest
import android.app.Application
import android.app.admin.DeviceAdminReceiver
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import de.melteza.antitheft.preferences.AntiTheftPreferences
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The device admin grant as the system reports it to the manifest's AntiTheftDeviceAdminReceiver. */
@RunWith(RobolectricTestRunner::class)
class DeviceAdminTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun theGrantTheSystemReportsIsStored() {
        // The system holds the permission the receiver asks of its sender.
        shadowOf(context as Application).grantPermissions(Manifest.permission.BIND_DEVICE_ADMIN)
        // The test starts from not granted, so the later true can only come from the broadcast.
        assertFalse(AntiTheftPreferences(context).isDeviceAdminGranted())

        // This is the action the system sends when the app becomes device admin.
        context.sendBroadcast(Intent(DeviceAdminReceiver.ACTION_DEVICE_ADMIN_ENABLED))
        // Runs the receiver, which the broadcast has only queued.
        shadowOf(Looper.getMainLooper()).idle()

        assertTrue(AntiTheftPreferences(context).isDeviceAdminGranted())
    }
}
