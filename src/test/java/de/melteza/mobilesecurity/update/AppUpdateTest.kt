package de.melteza.mobilesecurity.update

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.notification.Notifications
import de.melteza.mobilesecurity2.R
import de.melteza.um.connection.RandomServer
import de.melteza.um.standin.UpdateServerStandIn
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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
 * The app update: UpdateCheckWorker asks the update server stand-in (loopback, HTTPS) for a newer
 * release and posts its notification; the dashboard of RootActivity then opens AppUpdateDialog,
 * which downloads the release and hands it to the installer through InternalFileProvider.
 * The tests begin behind the licence check: the account name and password that a login stores are
 * set through the app's SecurePreferences. The client reaches the stand-in through the test server
 * setting (RandomServer.setUseTestServer, the staging choice) and the stand-in's address.
 */
@RunWith(RobolectricTestRunner::class)
class AppUpdateTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private val apk = ByteArray(4096) { (it * 31).toByte() }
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
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory)
    }

    private fun serve(version: String): UpdateServerStandIn {
        val server = UpdateServerStandIn(version, context.packageName + ".apk", apk, 23)
        System.setProperty("um.test.server", server.host)
        HttpsURLConnection.setDefaultSSLSocketFactory(server.clientSocketFactory)
        return server
    }

    private fun checkForUpdate(): ListenableWorker.Result {
        val executor = Executors.newSingleThreadExecutor()
        val parameters = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0,
            executor, WorkManagerTaskExecutor(executor), androidx.work.WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() })
        return UpdateCheckWorker(context, parameters).doWork()
    }

    @Test
    fun newerReleaseIsNotifiedDownloadedAndHandedToTheInstaller() {
        serve("MS_27.0.0_(1)").use { server ->
            assertTrue(checkForUpdate() is ListenableWorker.Result.Success)

            assertTrue(CorePreferences(context).isNewUpdateAvailable())
            val notifications = shadowOf(context.getSystemService(NotificationManager::class.java))
            assertNotNull(notifications.getNotification(Notifications.APP_UPDATE_AVAILABLE.id))
            // The stand-in grants no licence: its expiration date is yesterday.
            assertTrue(de.melteza.um.utils.Preferences().loginLimit!!.before(java.util.Date()))

            // The dashboard, RootActivity's start, opens the dialog (DashboardPresenter.onAppUpdate)
            // when the flag is set; its screen does not inflate yet under Robolectric (the scan part's
            // placeholder layout), so the dialog is shown in a plain host of the app's theme.
            val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
            val dialog = AppUpdateDialog()
            dialog.show(activity.supportFragmentManager, null)
            shadowOf(Looper.getMainLooper()).idle()
            dialog.requireView().findViewById<View>(R.id.button_install)!!.performClick()
            val deadline = System.currentTimeMillis() + 20_000
            while (shadowOf(activity.application).peekNextStartedActivity() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }

            val install = shadowOf(activity.application).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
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

    @Test
    fun onlyANewerVersionCountsAsAnUpdate() {
        // The app is 26.6.0.e1ca9304: a release that differs in its last part only is newer, the
        // same or an older one is not.
        for ((release, newer) in listOf("MS_26.6.1_(1)" to true, "MS_26.6.0_(1)" to false, "MS_26.5.9_(1)" to false)) {
            serve(release).use {
                assertTrue(checkForUpdate() is ListenableWorker.Result.Success)
                assertEquals(release, newer, CorePreferences(context).isNewUpdateAvailable())
            }
        }
    }

    @Test
    fun noCheckWithoutAnAccount() {
        securePreferences.setAccountPassword("")
        serve("MS_27.0.0_(1)").use {
            assertTrue(checkForUpdate() is ListenableWorker.Result.Success)
            assertFalse(CorePreferences(context).isNewUpdateAvailable())
        }
    }
}
