package de.melteza.antitheft.systemprotection.simcardprotection

import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.telephony.SubscriptionInfo
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import androidx.test.core.app.ApplicationProvider
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import androidx.work.workDataOf
import de.melteza.antitheft.mobilesecuritycenter.alarm.AlarmPlayerService
import java.util.UUID
import java.util.concurrent.Executors
import org.junit.Assert.assertNull
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowMediaPlayer
import de.melteza.antitheft.awaitRequest
import de.melteza.antitheft.connectToStandIn
import de.melteza.antitheft.lockscreen.AntiTheftDeviceAdminReceiver
import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.standin.RemoteSecurityCenterStandIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder

@RunWith(RobolectricTestRunner::class)
class SimCardProtectionTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var standIn: RemoteSecurityCenterStandIn
    private lateinit var accessKey: String

    @Before
    fun setUp() {
        // WorkManager keeps its first initialisation for the whole test process.
        runCatching { WorkManager.initialize(context, Configuration.Builder().setExecutor { it.run() }.build()) }
        standIn = RemoteSecurityCenterStandIn()
        accessKey = connectToStandIn(context, standIn)
        AntiTheftPreferences(context).apply {
            setSimCardProtectionActivated(true)
            setSimCardAlarmSoundActivated(true)
        }
        // With one modem, only slot 0 is compared.
        shadowOf(context.getSystemService(TelephonyManager::class.java)).setActiveModemCount(1)
        // The handler takes a slot's serial from the subscription id (see
        // serialsAreComparedSlotBySlot). Because of that, insertSim(1) is the saved SIM and
        // insertSim(2) is another one.
        SecurePreferences.getInstance(context).setSimSerials(listOf("1"))
    }

    @After
    fun tearDown() {
        standIn.stop()
    }

    private fun insertSim(subscriptionId: Int) {
        val info: SubscriptionInfo = SubscriptionInfoBuilder.newBuilder()
            .setId(subscriptionId).setSimSlotIndex(0).buildSubscriptionInfo()
        shadowOf(context.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(info)
    }

    private fun simStateChanged(state: String) {
        // The "ss" extra carries the SIM state. "READY" starts the check and "LOCKED" does not
        // (see theSavedSimOrALockedStateTriggersNothing).
        context.sendBroadcast(Intent("android.intent.action.SIM_STATE_CHANGED").putExtra("ss", state))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun anotherSimQueuesTheAlarmLocksAndReportsTheChange() {
        // The user made the app device admin and switched the lock on SIM change on.
        shadowOf(context.getSystemService(DevicePolicyManager::class.java)).setActiveAdmin(AntiTheftDeviceAdminReceiver.getComponentName(context))
        AntiTheftPreferences(context).setDeviceLockScreenEnabled(true)
        insertSim(2)

        simStateChanged("READY")

        val report = awaitRequest(standIn, "/client/report/simcardchanged")
        // The report must carry the key stored when connecting.
        assertEquals(accessKey, report.accessKey)
        // This is true because setUp switched the SIM alarm sound on.
        assertTrue(report.body, report.body.contains("\"alarmEnabled\":true"))
        // The siren does not start at once; it is queued as the single unique work
        // "simCardChangeDelay".
        assertEquals(1, WorkManager.getInstance(context).getWorkInfosForUniqueWork("simCardChangeDelay").get().size)
        // With device admin active and the lock enabled, a new SIM locks the device.
        assertTrue(context.getSystemService(KeyguardManager::class.java)!!.isKeyguardLocked)
    }

    /** The delayed alarm worker as WorkManager runs it. */
    private fun runAlarmWorker() {
        // doWork is called directly on the test thread. The executor only fills the worker's
        // parameters, with run attempt 1 and generation 0.
        val executor = Executors.newSingleThreadExecutor()
        SimCardAlarmWorker(context, WorkerParameters(UUID.randomUUID(), workDataOf(), emptyList(),
            WorkerParameters.RuntimeExtras(), 1, 0, executor, WorkManagerTaskExecutor(executor),
            WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create<Void>() },
            { _, _, _ -> SettableFuture.create<Void>() })).doWork()
    }

    @Test
    fun theDelayedAlarmSoundsForTheStrangeSimWhichIsSavedOnceTheAlarmStops() {
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        insertSim(2)

        runAlarmWorker()
        // nextStartedService consumes the record, so the later assertNull sees only starts made
        // after this one.
        val alarm = shadowOf(context as android.app.Application).nextStartedService
        assertEquals(AlarmPlayerService::class.java.name, alarm.component!!.className)
        // The new serial is not saved while the siren still plays.
        assertEquals(listOf("1"), SecurePreferences.getInstance(context).getSimSerials())
        // Destroying the service stops the alarm, and only then is "2" saved.
        Robolectric.buildService(AlarmPlayerService::class.java, alarm).create().startCommand(0, 1).destroy()

        assertEquals(listOf("2"), SecurePreferences.getInstance(context).getSimSerials())
        // The second run finds the saved SIM, so it must start nothing.
        runAlarmWorker()
        assertNull(shadowOf(context as android.app.Application).nextStartedService)
    }

    @Test
    fun theSavedSimOrALockedStateTriggersNothing() {
        // The saved SIM in state READY and a strange SIM in state LOCKED must each send nothing.
        insertSim(1)
        simStateChanged("READY")
        insertSim(2)
        simStateChanged("LOCKED")

        // Waits for a wrongly sent report to arrive before checking for none.
        Thread.sleep(300)
        assertTrue(standIn.getRequests("/client/report/simcardchanged").isEmpty())
    }

    @Test
    fun serialsAreComparedSlotBySlot() {
        // The handler is used directly, without any broadcast.
        val handler = SimCardHandler(context)
        insertSim(1)
        assertTrue(handler.isSameSimCardSerial())

        insertSim(2)
        assertFalse(handler.isSameSimCardSerial())

        // Saving replaces the stored list with the current slot's serial.
        handler.saveSimSerialNumber()
        assertEquals(listOf("2"), SecurePreferences.getInstance(context).getSimSerials())
        assertTrue(handler.isSameSimCardSerial())
    }
}
