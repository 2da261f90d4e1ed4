package de.melteza.mobilesecurity.license

import android.content.Context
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
 * The licence check against the licence server stand-in, which refuses every login, and the rules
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
    fun workerPostsUpdateInfoAndTheRefusalLeavesTheAccountUnregistered() {
        LicenceServerStandIn().use { server ->
            // The update manager's staging setting points the client at the stand-in, wired as
            // UpdateManagerModule does with CorePreferences.isUpdateManagerStaging set.
            System.setProperty("updatemanager.staging.url", server.url)
            val urlFactory = UrlFactory(ServerSelector(), Locale.GERMANY, object : UrlFactory.IsStagingCallback {
                override val isStaging = true
            })
            securePreferences.setAccountName("user@example.org")
            securePreferences.setAccountPassword("secret")
            securePreferences.accountState = AccountState.REGISTERED

            val worker = LicenseCheckWorker(context, workerParameters())
            worker.securePreferences = securePreferences
            worker.urlFactory = urlFactory
            worker.updateManagerId = UpdateManagerId(context.contentResolver, BuildUtilities())
            worker.updateManagerApi = RetrofitBuilder(urlFactory.updateManagerUrl).getRetrofitClient()
                .create(UpdateManagerApi::class.java)

            val result = runBlocking { worker.doWork() }

            assertTrue(result is ListenableWorker.Result.Failure)
            assertEquals(LicenceServerStandIn.REFUSED, result.outputData.getInt("ServerStatus", 0))
            assertEquals(AccountState.UNREGISTERED, securePreferences.accountState)
            assertTrue(securePreferences.getLoginLimit()!!.before(Date()))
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
