/*
 * Drives the app lock from start to unlock. ProtectionHandler.startLockScreen queues a
 * LockScreenService start, and the test builds that service from the queued intent. It then taps
 * through the PIN pad of the overlay view the service adds to the window manager. setUp stores a
 * registered account, the PIN 1234, a finished setup and the overlay permission, so every test
 * starts from a configured lock. The tests check the shared
 * LockScreenCoordinator.isLockScreenRunning flag, the ProtectedApp rows in AppControlDatabase, the
 * unauthorized-attempt counter and which activities were started. tearDown clears the flag because
 * it outlives each test, and while it is set startLockScreen starts nothing.
 */
package de.melteza.lockscreen

import android.app.Application
import android.content.Context
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import de.melteza.AppControlPreferences
import de.melteza.appcontrol.R
import de.melteza.biometrics.BiometricsActivity
import de.melteza.lockdetection.ProtectionHandler
import de.melteza.lockscreen.passwordrecovery.PasswordRecoveryActivity
import de.melteza.mobilesecurity.navigation.RootActivity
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
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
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
            // This is the PIN the unlocking tests type as button_1 to button_4 followed by
            // button_enter.
            setAppLockScreenPin("1234")
        }
        AppControlPreferences(context).setSetupCompleted(true)
        // The lock screen is an overlay window, read back through overlay(), so the test grants
        // the overlay permission it depends on.
        ShadowSettings.setCanDrawOverlays(true)
    }

    @After
    fun tearDown() {
        // Tests that end with the lock screen shown would otherwise leave the flag set, and the
        // next test's startLockScreen would queue no service.
        LockScreenCoordinator.isLockScreenRunning.set(false)
    }

    /**
     * The lock screen's view is the most recently added window-manager view; last() throws if the
     * service added none.
     */
    private fun overlay(): View =
        Shadow.extract<ShadowWindowManagerImpl>(context.getSystemService(WindowManager::class.java)).views.last()

    /**
     * Gives the package a MAIN/LAUNCHER activity so an unlock has something to open; the
     * no-launcher test skips this.
     */
    private fun installLauncher(packageName: String) {
        val main = android.content.ComponentName(packageName, "$packageName.Main")
        shadowOf(context.packageManager).addActivityIfNotPresent(main)
        shadowOf(context.packageManager).addIntentFilterForActivity(
            main, android.content.IntentFilter(android.content.Intent.ACTION_MAIN).apply { addCategory(android.content.Intent.CATEGORY_LAUNCHER) }
        )
    }

    @Test
    fun aProtectedAppGetsTheLockScreenWhichAWrongPinDoesNotOpen() {
        ProtectionHandler().startLockScreen(context, "com.example.protected")
        // nextStartedService removes the queued intent from the queue; that same intent, with its
        // extras, is passed to buildService so the service sees the protected package.
        val intent = shadowOf(context as Application).nextStartedService
        assertEquals(LockScreenService::class.java.name, intent.component!!.className)

        val controller = Robolectric.buildService(LockScreenService::class.java, intent).create().startCommand(0, 1)
        assertTrue(LockScreenCoordinator.isLockScreenRunning.get())
        val view = overlay()
        // 9999 does not match the stored 1234, so the lock screen must stay up.
        listOf(R.id.button_9, R.id.button_9, R.id.button_9, R.id.button_9, R.id.button_enter)
            .forEach { view.findViewById<View>(it)!!.performClick() }

        assertTrue(LockScreenCoordinator.isLockScreenRunning.get())
        // After a wrong PIN the field is emptied and the keypad is disabled (button_1 is checked
        // as a sample), so no further digits can be typed.
        assertEquals("", view.findViewById<EditText>(R.id.edit_text_lock_screen_pin)!!.text.toString())
        assertFalse(view.findViewById<View>(R.id.button_1)!!.isEnabled)
        controller.destroy()
    }

    @Test
    fun theRightPinOpensTheProtectedAppAndMarksItUnlocked() {
        val dao = AppControlDatabase.getInstance(context).protectedAppsDao()
        // The row is saved with isUnlocked false, so the later true can only come from the correct
        // PIN.
        runBlocking { dao.saveProtectedApp(ProtectedApp("com.example.protected", false)) }
        installLauncher("com.example.protected")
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
        // An unlock with the right PIN adds nothing to the unauthorized-attempt counter.
        assertEquals(0, AppControlPreferences(context).getUnauthorizedLockScreenAttempts())
        controller.destroy()
    }

    @Test
    fun theRightPinUnlocksAProtectedAppThatHasNoLauncherEntry() {
        val dao = AppControlDatabase.getInstance(context).protectedAppsDao()
        // No launcher entry is installed here, so the unlock has to mark the row even though there
        // is no activity to open.
        runBlocking { dao.saveProtectedApp(ProtectedApp("com.example.nolauncher", false)) }
        ProtectionHandler().startLockScreen(context, "com.example.nolauncher")
        val controller = Robolectric.buildService(LockScreenService::class.java, shadowOf(context as Application).nextStartedService)
            .create().startCommand(0, 1)
        val view = overlay()
        listOf(R.id.button_1, R.id.button_2, R.id.button_3, R.id.button_4, R.id.button_enter)
            .forEach { view.findViewById<View>(it)!!.performClick() }

        assertFalse(LockScreenCoordinator.isLockScreenRunning.get())
        assertTrue(runBlocking { dao.getProtectedAppWithPackageName("com.example.nolauncher") }!!.isUnlocked)
        controller.destroy()
    }

    @Test
    fun leavingTheLockScreenCountsAnUnauthorizedAttempt() {
        ProtectionHandler().startLockScreen(context, "com.example.protected")
        val intent = shadowOf(context as Application).nextStartedService
        val service = Robolectric.buildService(LockScreenService::class.java, intent).create().startCommand(0, 1).get()

        // Removing the overlay twice must count only once: the counter is expected at 1, not 2,
        // and the running flag is cleared.
        service.removeOverdrawScreen()
        service.removeOverdrawScreen()

        assertEquals(1, AppControlPreferences(context).getUnauthorizedLockScreenAttempts())
        assertFalse(LockScreenCoordinator.isLockScreenRunning.get())
        // No second lock screen while one is shown.
        LockScreenCoordinator.isLockScreenRunning.set(true)
        ProtectionHandler().startLockScreen(context, "com.example.protected")
        // With the flag held true, startLockScreen must queue no service start at all.
        assertNull(shadowOf(context).nextStartedService)
    }

    @Test
    fun openingTheProtectedMobileSecurityShowsItsLockScreen() {
        // The app's own package is protected, so opening any of its activities has to lock it.
        runBlocking { AppControlDatabase.getInstance(context).protectedAppsDao().saveProtectedApp(ProtectedApp(context.packageName, false)) }

        // App's resume callback checks whether the app itself is protected, off the main thread.
        Robolectric.buildActivity(RootActivity::class.java).setup()

        // Polls for up to 5 s of real time. Each round sleeps 20 ms, idles the main looper to run
        // what the background check posted, and drains the started-service queue until a
        // LockScreenService start appears. Other service starts are dropped along the way.
        val end = System.currentTimeMillis() + 5000
        var started: android.content.Intent? = null
        while (started == null && System.currentTimeMillis() < end) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
            started = generateSequence { shadowOf(context as Application).nextStartedService }
                .firstOrNull { it.component!!.className == LockScreenService::class.java.name }
        }
        // The PACKAGE_NAME extra names the app to unlock, here the app itself.
        assertEquals(context.packageName, started!!.getStringExtra("PACKAGE_NAME"))
    }

    @Test
    fun theRightSecurityAnswerResetsAppControl() {
        SecurePreferences.getInstance(context).apply {
            // Question index 0 with the answer "My Dog"; the first attempt below is wrong and the
            // second differs only in case and spaces.
            setAppLockSelectedSecurityQuestion(0)
            setAppLockSecurityAnswer("My Dog")
        }
        val dao = AppControlDatabase.getInstance(context).protectedAppsDao()
        runBlocking { dao.saveProtectedApp(ProtectedApp("com.example.protected", false)) }
        ProtectionHandler().startLockScreen(context, "com.example.protected")
        val controller = Robolectric.buildService(LockScreenService::class.java, shadowOf(context as Application).nextStartedService)
            .create().startCommand(0, 1)
        overlay().findViewById<View>(R.id.button_forgot_password)!!.performClick()
        // The recovery screen is started by work posted after the click; idling 300 ms of
        // main-looper time runs it before the queue is read.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)

        val recovery = shadowOf(context as Application).nextStartedActivity
        assertEquals(PasswordRecoveryActivity::class.java.name, recovery.component!!.className)
        Robolectric.buildActivity(PasswordRecoveryActivity::class.java, recovery).setup()
        val dialog = ShadowDialog.getLatestDialog()
        val answer = dialog.findViewById<EditText>(R.id.edit_text_security_answer)!!
        val confirm = dialog.findViewById<View>(R.id.button_confirm_security_answer)!!
        answer.setText("my cat")
        confirm.performClick()
        // A wrong answer disables the confirm button and leaves the PIN at 1234.
        assertFalse(confirm.isEnabled)
        assertEquals("1234", SecurePreferences.getInstance(context).getAppLockScreenPin())

        // Case and spaces do not count.
        answer.setText("mydog")
        confirm.performClick()

        // The right answer resets app control entirely: no protected apps, setup not completed,
        // and an empty PIN.
        assertTrue(runBlocking { dao.getAllProtectedApps() }.isEmpty())
        assertFalse(AppControlPreferences(context).isSetupCompleted())
        assertEquals("", SecurePreferences.getInstance(context).getAppLockScreenPin())
        controller.destroy()
    }

    @Test
    fun biometricsOpenTheProtectedApp() {
        // Biometrics are turned on in the app's preferences, and the shadow BiometricManager
        // reports that the device can authenticate.
        AppControlPreferences(context).setBiometricsEnabled(true)
        // The device has an enrolled fingerprint.
        Shadow.extract<org.robolectric.shadows.ShadowBiometricManager>(context.getSystemService(android.hardware.biometrics.BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
        }
        val dao = AppControlDatabase.getInstance(context).protectedAppsDao()
        runBlocking { dao.saveProtectedApp(ProtectedApp("com.example.protected", false)) }
        installLauncher("com.example.protected")
        ProtectionHandler().startLockScreen(context, "com.example.protected")
        Robolectric.buildService(LockScreenService::class.java, shadowOf(context as Application).nextStartedService)
            .create().startCommand(0, 1)
        overlay().findViewById<View>(R.id.image_button_biometric)!!.performClick()
        // As with the recovery screen, BiometricsActivity is started from work posted after the
        // click, so 300 ms of main-looper time is idled first.
        ShadowLooper.idleMainLooper(300, java.util.concurrent.TimeUnit.MILLISECONDS)

        val biometrics = shadowOf(context as Application).nextStartedActivity
        assertEquals(BiometricsActivity::class.java.name, biometrics.component!!.className)
        Robolectric.buildActivity(BiometricsActivity::class.java, biometrics).setup()
        // The first idle lets the activity show its prompt. After the prompt succeeds, the second
        // idle runs the success callback that unlocks the app and opens it.
        ShadowLooper.idleMainLooper()
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        ShadowLooper.idleMainLooper()

        assertTrue(runBlocking { dao.getProtectedAppWithPackageName("com.example.protected") }!!.isUnlocked)
        // After biometric success, the next started activity belongs to the protected package,
        // found through the launcher entry installed above.
        assertEquals("com.example.protected", shadowOf(context as Application).nextStartedActivity.component!!.packageName)
    }
}
