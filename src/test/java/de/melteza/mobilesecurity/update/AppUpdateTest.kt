package de.melteza.mobilesecurity.update

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.navigation.RootActivity
import de.melteza.mobilesecurity.notification.Notifications
import de.melteza.mobilesecurity2.R
import de.melteza.um.connection.RandomServer
import de.melteza.um.standin.UpdateServerStandIn
import de.melteza.updatemanager.standin.LicenceServerStandIn
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSocketFactory

/**
 * The app update: RootActivity's Dashboard schedules UpdateCheckWorker, which asks the update server
 * stand-in (loopback, HTTPS) for a newer release and posts its notification; the Dashboard then
 * opens AppUpdateDialog, which downloads the release and hands it to the installer through
 * InternalFileProvider.
 * The tests begin behind the licence check: the account name and password that a login stores are
 * set through the app's SecurePreferences. The client reaches the stand-in through the test server
 * setting (RandomServer.setUseTestServer, the staging choice) and the stand-in's address.
 */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * 4096 bytes in a fixed pattern, so the download can be compared byte for byte. For example,
     * index 9 gives 279, stored as 23.
     */
    private val apk = ByteArray(4096) { (it * 31).toByte() }
    /**
     * Kept so tearDown can restore the default after serve replaces it.
     */
    private val defaultSocketFactory: SSLSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
    private lateinit var securePreferences: SecurePreferences

    @Before
    fun setUp() {
        securePreferences = SecurePreferences.getInstance(context)
        securePreferences.setAccountName("user@example.org")
        securePreferences.setAccountPassword("secret")
        RandomServer.setUseTestServer(true)
        System.setProperty("um.mirror.pool", "127.0.0.1")
    }

    @After
    fun tearDown() {
        RandomServer.setUseTestServer(false)
        System.clearProperty("um.mirror.pool")
        System.clearProperty("um.test.server")
        System.clearProperty("updatemanager.staging.url")
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory)
    }

    private fun serve(version: String): UpdateServerStandIn {
        val server = UpdateServerStandIn(version, context.packageName + ".apk", apk, 23)
        System.setProperty("um.test.server", server.host)
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory)
        return server
    }

    /**
     * Runs the worker directly on the test thread instead of through WorkManager, with run attempt
     * 1 and generation 0. The two updaters return futures that never complete.
     */
    private fun checkForUpdate(id: UUID = UUID.randomUUID()): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        val parameters = WorkerParameters(id, Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0,
            executor, WorkManagerTaskExecutor(executor), androidx.work.WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() })
        return UpdateCheckWorker(context, parameters).doWork()
    }

    @Test
    fun newerReleaseIsNotifiedDownloadedAndHandedToTheInstaller() {
        LicenceServerStandIn().use { licenceServer ->
        serve("MS_27.0.0_(1)").use { server ->
            // The Dashboard's start also runs the licence check: the update manager's staging
            // setting points it at the licence server stand-in.
            System.setProperty("updatemanager.staging.url", licenceServer.url)
            CorePreferences(context).setUpdateManagerStaging(true)
            // RootActivity, as the launcher starts it; its Dashboard schedules the daily update check.
            val started = Robolectric.buildActivity(RootActivity::class.java).setup()
            shadowOf(Looper.getMainLooper()).idle()
            // single() fails unless exactly one request is enqueued under this unique name.
            val scheduled = WorkManager.getInstance(context).getWorkInfosForUniqueWork("UPDATE_CHECK_PERIODIC").get().single()
            // The user leaves the app; WorkManager runs the check (the request's id) once its delay
            // and network constraint are met.
            started.pause().stop()
            // The worker runs with the scheduled request's id, in place of WorkManager running it.
            assertTrue(checkForUpdate(scheduled.id) is ListenableWorker.Result.Success)

            val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
            val notification = notifications.getNotification(Notifications.APP_UPDATE_AVAILABLE.id)!!
            // The stand-in grants no licence: its expiration date is yesterday.
            assertTrue(de.melteza.um.utils.Preferences().loginLimit!!.before(java.util.Date()))

            // The notification opens RootActivity, whose Dashboard offers the update in its dialog.
            val activity = Robolectric.buildActivity(RootActivity::class.java,
                shadowOf(notification.contentIntent).savedIntent).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            val navHost = activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            assertEquals(R.id.dialog_app_update, navHost.navController.currentDestination!!.id)
            // The flag the check set is cleared by the time the dialog shows.
            assertFalse(CorePreferences(context).isNewUpdateAvailable())
            val dialog = navHost.childFragmentManager.fragments.filterIsInstance<AppUpdateDialog>().single()
            dialog.requireView().findViewById<View>(R.id.button_install)!!.performClick()
            // The download runs off the main thread. The test polls for up to 20 s of real time,
            // idling the main looper so the installer start can be posted.
            val deadline = System.currentTimeMillis() + 20_000
            while (shadowOf(activity.application).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }

            val install = shadowOf(activity.application).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
            // The package reaches the installer as a content URI of the app's own provider, not as
            // a file path.
            assertEquals(InternalFileProvider.authority, install.data!!.authority)
            // The installer opens the file through the app's provider as the manifest declares it
            // (Robolectric starts no provider itself).
            val provider = context.packageManager.resolveContentProvider(InternalFileProvider.authority, 0)!!
            Robolectric.buildContentProvider(InternalFileProvider::class.java).create(provider)
            val downloaded = context.contentResolver.openInputStream(install.data!!)!!.use { it.readBytes() }
            assertArrayEquals(apk, downloaded)
            assertEquals(listOf("MS_27.0.0_(1)"), server.confirmed)
        }
        }
    }

    @Test
    fun onlyANewerVersionCountsAsAnUpdate() {
        // The app is 26.6.0.e1ca9304: a release that differs in its last part only is newer, the
        // same or an older one is not.
        for ((release, newer) in listOf("MS_26.6.1_(1)" to true, "MS_26.6.0_(1)" to false, "MS_26.5.9_(1)" to false)) {
            serve(release).use {
                assertTrue(checkForUpdate() is ListenableWorker.Result.Success)
                // The release is the assertion message, so a failure names the version that was
                // misjudged.
                assertEquals(release, newer, CorePreferences(context).isNewUpdateAvailable())
            }
        }
    }

    @Test
    fun noCheckWithoutAnAccount() {
        // With an empty password the worker still reports success, but no update is flagged.
        securePreferences.setAccountPassword("")
        serve("MS_27.0.0_(1)").use {
            assertTrue(checkForUpdate() is ListenableWorker.Result.Success)
            assertFalse(CorePreferences(context).isNewUpdateAvailable())
        }
    }
}
