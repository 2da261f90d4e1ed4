package de.melteza.lockscreen

import android.app.Application
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import de.melteza.AppControlPreferences
import de.melteza.appcontrol.R
import de.melteza.lockdetection.ProtectionHandler
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.protection.FakeAndroidKeyStore
import de.melteza.protection.database.b2c.AppControlDatabase
import de.melteza.protection.database.b2c.entities.ProtectedApp
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowSettings
import org.robolectric.shadows.ShadowWindowManagerImpl

@RunWith(RobolectricTestRunner::class)
class LockScreenTest {

    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // The licence state is set as the licence check would grant it; the test runs behind it.
        FakeAndroidKeyStore.install()
        SecurePreferences.getInstance(context).apply {
            accountState = AccountState.REGISTERED
            setAppLockScreenPin("1234")
        }
        AppControlPreferences(context).setSetupCompleted(true)
        ShadowSettings.setCanDrawOverlays(true)
    }

    @After
    fun tearDown() {
        LockScreenCoordinator.isLockScreenRunning.set(false)
    }

    private fun overlay(): View =
        Shadow.extract<ShadowWindowManagerImpl>(context.getSystemService(WindowManager::class.java)).views.last()

    @Test
    fun aProtectedAppGetsTheLockScreenWhichAWrongPinDoesNotOpen() {
        ProtectionHandler().startLockScreen(context, "com.example.protected")
        val intent = shadowOf(context as Application).nextStartedService
        assertEquals(LockScreenService::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildService(LockScreenService::class.java, intent).create().startCommand(0, 1)
        assertTrue(LockScreenCoordinator.isLockScreenRunning.get())
        val view = overlay()
        listOf(R.id.button_9, R.id.button_9, R.id.button_9, R.id.button_9, R.id.button_enter)
            .forEach { view.findViewById<View>(it)!!.performClick() }

        assertTrue(LockScreenCoordinator.isLockScreenRunning.get())
        assertEquals("", view.findViewById<EditText>(R.id.edit_text_lock_screen_pin)!!.text.toString())
        assertFalse(view.findViewById<View>(R.id.button_1)!!.isEnabled)
        controller.destroy()
    }

    @Test
    fun theRightPinOpensTheProtectedAppAndMarksItUnlocked() {
        val dao = AppControlDatabase.getInstance(context).protectedAppsDao()
        runBlocking { dao.saveProtectedApp(ProtectedApp("com.example.protected", false)) }
        shadowOf(context.packageManager).addActivityIfNotPresent(android.content.ComponentName("com.example.protected", "com.example.protected.Main"))
        shadowOf(context.packageManager).addIntentFilterForActivity(
            android.content.ComponentName("com.example.protected", "com.example.protected.Main"),
            android.content.IntentFilter(android.content.Intent.ACTION_MAIN).apply { addCategory(android.content.Intent.CATEGORY_LAUNCHER) }
        )
        ProtectionHandler().startLockScreen(context, "com.example.protected")
        val intent = shadowOf(context as Application).nextStartedService
        val controller = Robolectric.buildService(LockScreenService::class.java, intent).create().startCommand(0, 1)
        val view = overlay()
        listOf(R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_enter)
            .forEach { view.findViewById<View>(it)!!.performClick() }

        assertFalse(LockScreenCoordinator.isLockScreenRunning.get())
        assertTrue(runBlocking { dao.getProtectedAppWithPackageName("com.example.protected") }!!.isUnlocked)
        // Latest first: the protected app opens after the lock screen activity.
        val started = generateSequence { shadowOf(context as Application).nextStartedActivity }.map { it.component!! }.toList()
        assertEquals(listOf("com.example.protected", LockScreenActivity::class.java.name), listOf(started[0].packageName, started[1].className))
        assertEquals(0, AppControlPreferences(context).getUnauthorizedLockScreenAttempts())
        controller.destroy()
    }

    @Test
    fun leavingTheLockScreenCountsAnUnauthorizedAttempt() {
        ProtectionHandler().startLockScreen(context, "com.example.protected")
        val intent = shadowOf(context as Application).nextStartedService
        val service = Robolectric.buildService(LockScreenService::class.java, intent).create().startCommand(0, 1).get()

        service.removeOverdrawScreen()
        service.removeOverdrawScreen()

        assertEquals(1, AppControlPreferences(context).getUnauthorizedLockScreenAttempts())
        assertFalse(LockScreenCoordinator.isLockScreenRunning.get())
        // No second lock screen while one is shown.
        LockScreenCoordinator.isLockScreenRunning.set(true)
        ProtectionHandler().startLockScreen(context, "com.example.protected")
        assertNull(shadowOf(context).nextStartedService)
    }
}
