package de.melteza.mobilesecurity.license

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkInfo
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import de.melteza.mobilesecurity.activitylog.licensestate.LicenseStateCard
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.navigation.RootActivity
import de.melteza.mobilesecurity2.R
import org.junit.Assert.assertNotNull
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowNetworkInfo
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.launcher.UpdateManagerId
import de.melteza.mobilesecurity.util.BuildUtilities
import de.melteza.um.Module
import de.melteza.um.utils.Preferences
import de.melteza.updatemanager.api.UpdateManagerApi
import de.melteza.updatemanager.network.RetrofitBuilder
import de.melteza.updatemanager.network.ServerSelector
import de.melteza.updatemanager.network.UrlFactory
import de.melteza.updatemanager.standin.LicenceServerStandIn
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.Executors

/**
 * The licence check from the program's start against the licence server stand-in, which refuses
 * every login, and the rules
 * that turn the server's answers into the stored account state and login limit.
 */
@RunWith(RobolectricTestRunner::class)
class LicenseCheckTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var securePreferences: SecurePreferences
    private lateinit var umPreferences: Preferences

    @Before
    fun setUp() {
        securePreferences = plainSecurePreferences(context)
        Module.attachPreferences(MapPreferences())
        umPreferences = Preferences()
    }

    @After
    fun tearDown() {
        System.clearProperty("updatemanager.staging.url")
    }

    @Test
    fun dashboardRunsTheCheckAndShowsTheRefusedLicence() {
        LicenceServerStandIn().use { server ->
            // The update manager's staging setting points the client at the stand-in.
            System.setProperty("updatemanager.staging.url", server.url)
            CorePreferences(context).setUpdateManagerStaging(true)
            // A registered account, as a login stores it.
            securePreferences.setAccountName("user@example.org")
            securePreferences.setAccountPassword("secret")
            securePreferences.accountState = AccountState.REGISTERED
            // A validated Wi-Fi network, which the check's work waits for.
            val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)

            // RootActivity, as the launcher starts it: its Dashboard starts the check at once.
            val controller = Robolectric.buildActivity(RootActivity::class.java).setup()
            val work = WorkManager.getInstance(context)
            val deadline = System.currentTimeMillis() + 20_000
            while (work.getWorkInfosForUniqueWork("INSTANT_WORK_TAG_LICENSE_CHECK").get().single().state != WorkInfo.State.FAILED
                    && System.currentTimeMillis() < deadline) {
                Thread.sleep(50)
                shadowOf(Looper.getMainLooper()).idle()
            }
            val check = work.getWorkInfosForUniqueWork("INSTANT_WORK_TAG_LICENSE_CHECK").get().single()
            assertEquals(WorkInfo.State.FAILED, check.state)
            assertEquals(LicenceServerStandIn.REFUSED, check.outputData.getInt("ServerStatus", 0))
            assertEquals(AccountState.UNREGISTERED, securePreferences.accountState)
            assertTrue(securePreferences.getLoginLimit()!!.before(Date()))

            // Back on the Dashboard, its licence card shows the state and offers support.
            controller.pause().resume()
            shadowOf(Looper.getMainLooper()).idle()
            val stateText = controller.get().findViewById<TextView>(R.id.text_view_license_state)!!
            assertEquals(context.getString(AccountState.UNREGISTERED.resourceName), stateText.text.toString())
            generateSequence(stateText.parent as View) { it.parent as? View }.first { it is LicenseStateCard }.performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertTrue(ShadowDialog.getLatestDialog()!!.isShowing)
            assertNotNull(ShadowDialog.getLatestDialog()!!.findViewById<View>(android.R.id.button2))
        }
    }

    @Test
    fun errorCodesSetTheAccountState() {
        val interactor = LicenseCheckInteractor(securePreferences)
        val limit = DateTime.now().plusDays(30).toDate()

        interactor.processLicenseResult(umPreferences, null, null, false, 5725, limit, context)
        assertEquals(AccountState.DEACTIVATED, securePreferences.accountState)
        assertEquals(day(limit), day(securePreferences.getLoginLimit()!!))

        for ((code, state) in listOf(5712 to AccountState.EXPIRED, 5715 to AccountState.EXPIRED,
                5730 to AccountState.ON_HOLD, 5703 to AccountState.UNREGISTERED)) {
            securePreferences.accountState = AccountState.REGISTERED
            interactor.processLicenseResult(umPreferences, null, null, false, code, limit, context)
            assertEquals("code $code", state, securePreferences.accountState)
            assertTrue(securePreferences.getLoginLimit()!!.before(Date()))
        }
    }

    @Test
    fun validAnswerRegistersAndStoresTheLimitAndServerSettings() {
        val interactor = LicenseCheckInteractor(securePreferences)
        securePreferences.accountState = AccountState.EXPIRED
        securePreferences.setLoginLimit(DateTime.now().minusDays(2).toDate())
        val limit = DateTime.now().plusDays(100).toDate()

        interactor.processLicenseResult(umPreferences, "https://manage.example/", false, true, 0, limit, context)

        assertEquals(AccountState.REGISTERED, securePreferences.accountState)
        assertEquals(day(limit), day(securePreferences.getLoginLimit()!!))
        assertEquals("https://manage.example/", umPreferences.deviceManagementUrl)
    }

    @Test
    fun validAnswerWithoutLimitClearsAStoredLimitOrSetsUnlimited() {
        val interactor = LicenseCheckInteractor(securePreferences)
        interactor.processLicenseResult(umPreferences, null, null, true, 0, null, context)
        assertTrue(securePreferences.getLoginLimit()!!.after(DateTime.now().plusYears(1000).toDate()))

        interactor.processLicenseResult(umPreferences, null, null, true, 0, null, context)
        assertEquals(null, securePreferences.getLoginLimit())
        assertEquals(AccountState.REGISTERED, securePreferences.accountState)
    }

    @Test
    fun loginLimitGivesRemainingDaysOrExpiredOrNone() {
        val days = mutableListOf<Int>()
        val interactor = LicenseInteractor(securePreferences)

        interactor.getLoginLimit { days += it }
        securePreferences.setLoginLimit(DateTime.now().minusDays(3).toDate())
        interactor.getLoginLimit { days += it }
        securePreferences.setLoginLimit(DateTime.now().plusDays(10).toDate())
        interactor.getLoginLimit { days += it }

        assertEquals(listOf(-2, -1), days.take(2))
        assertTrue(days[2] in 10..11)
    }

    private fun day(date: Date) = java.text.SimpleDateFormat("yyyyMMdd", Locale.US).format(date)

    private fun workerParameters(): WorkerParameters {
        val executor = Executors.newSingleThreadExecutor()
        return WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 1, 0,
            executor, WorkManagerTaskExecutor(executor), androidx.work.WorkerFactory.getDefaultWorkerFactory(),
            { _, _, _ -> SettableFuture.create<Void>() }, { _, _, _ -> SettableFuture.create<Void>() })
    }

    /** The um module's key-value store, kept in memory as the app's ModulePreferences would keep it. */
    private class MapPreferences : de.melteza.um.interfaces.Preferences {
        private val map = HashMap<String, Any?>()
        override fun putBoolean(key: String, b: Boolean) { map[key] = b }
        override fun getBoolean(key: String, b: Boolean) = map[key] as Boolean? ?: b
        override fun putInt(key: String, i: Int) { map[key] = i }
        override fun getInt(key: String, i: Int) = map[key] as Int? ?: i
        override fun putLong(key: String, l: Long) { map[key] = l }
        override fun getLong(key: String, l: Long) = map[key] as Long? ?: l
        override fun putFloat(key: String, v: Float) { map[key] = v }
        override fun getFloat(key: String, v: Float) = map[key] as Float? ?: v
        override fun putString(key: String, s: String?) { map[key] = s }
        override fun getString(key: String, s: String?) = map[key] as String? ?: s
        override fun isChinaOGPartner() = false
        override fun isDebugMode() = false
    }

    companion object {
        /**
         * Robolectric has no Android Keystore, so the encrypted store cannot be opened; the test
         * hands SecurePreferences a plain preferences file in its place and starts from an empty
         * state.
         */
        fun plainSecurePreferences(context: Context): SecurePreferences {
            val prefs = context.getSharedPreferences("secure_prefs_test", Context.MODE_PRIVATE)
            prefs.edit().clear().commit()
            return SecurePreferences.getInstance(context).also {
                SecurePreferences::class.java.getDeclaredField("cachedPreferences").apply { isAccessible = true }.set(it, prefs)
                SecurePreferences::class.java.getDeclaredField("cachedAccountState").apply { isAccessible = true }.set(it, null)
            }
        }
    }
}
