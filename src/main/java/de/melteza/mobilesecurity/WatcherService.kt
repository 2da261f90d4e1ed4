package de.melteza.mobilesecurity

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import de.melteza.antitheft.lockscreen.LockScreen
import de.melteza.ikaruswrapper.IkarusEngine
import de.melteza.ikaruswrapper.scan.ScanCancelled
import de.melteza.ikaruswrapper.scan.ScanError
import de.melteza.ikaruswrapper.scan.ScanEvent
import de.melteza.ikaruswrapper.scan.ScanFinished
import de.melteza.ikaruswrapper.scan.ScanNoSignatures
import de.melteza.ikaruswrapper.scan.ScanProgress
import de.melteza.mobilesecurity.activities.usagecontrol.GDataLockscreenActivity
import de.melteza.mobilesecurity.activities.usagecontrol.LockedLocation
import de.melteza.mobilesecurity.database.core.DatabaseHelper
import de.melteza.mobilesecurity.database.core.Schema
import de.melteza.mobilesecurity.database.core.dao.Reports
import de.melteza.mobilesecurity.di.custom.inject
import de.melteza.mobilesecurity.scan.results.infection.Infection
import de.melteza.mobilesecurity.scan.InfectionHandler
import de.melteza.mobilesecurity.scan.ScanCancelledEvent
import de.melteza.mobilesecurity.scan.ScanErrorEvent
import de.melteza.mobilesecurity.scan.ScanEventTypes
import de.melteza.mobilesecurity.scan.ScanInteractor
import de.melteza.mobilesecurity.scan.ScanNoSignatureEvent
import de.melteza.mobilesecurity.scan.ScanProgressEvent
import de.melteza.mobilesecurity.scan.ScanResultEvent
import de.melteza.mobilesecurity.scan.LogEntry
import de.melteza.mobilesecurity.util.MobileSecurityPreferences
import java.util.Collections
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * Runs while the app protects the device: it turns the scan engine's events into the scan events
 * the screens read from [scanEvents]. A finished scan's infections are saved first, so a result
 * event tells whether the device holds any.
 */
class WatcherService : Service() {

    @Inject
    lateinit var scanInteractor: ScanInteractor

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCreate() {
        super.onCreate()
        inject()
        scope.launch {
            IkarusEngine.events.collect { onEngineEvent(it) }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        scope.cancel()
        super.onDestroy()
    }

    private fun onEngineEvent(event: ScanEvent) {
        when (event) {
            is ScanProgress -> emit(ScanProgressEvent(event))
            is ScanCancelled -> emit(ScanCancelledEvent)
            is ScanError -> emit(ScanErrorEvent(event.exception))
            is ScanNoSignatures -> emit(ScanNoSignatureEvent(event.scanRequest))
            is ScanFinished -> {
                scanInteractor.saveScanData(event)
                scanInteractor.mapIkarusInfectionsAndSaveThem(this, event, object : InfectionHandler {
                    override fun totalInfectionsOnDevice(list: List<Infection>) {
                        emit(ScanResultEvent(list.isNotEmpty()))
                    }
                })
            }
        }
    }

    private fun emit(event: ScanEventTypes) {
        scope.launch { _scanEvents.emit(event) }
    }

    companion object {
        private val _scanEvents = MutableSharedFlow<ScanEventTypes>(extraBufferCapacity = 16)

        /**
         * The scan events of the running service, for the screens that show a scan.
         */
        val scanEvents: SharedFlow<ScanEventTypes> = _scanEvents.asSharedFlow()

        @JvmStatic
        fun start(context: Context) {
            context.startService(Intent(context, WatcherService::class.java))
        }

        @JvmStatic
        fun stop(context: Context) {
            context.stopService(Intent(context, WatcherService::class.java))
        }

        private val protectedApps: MutableSet<String> = Collections.synchronizedSet(HashSet())

        /** Apps the older app lock lets through until the screen goes off. */
        private val unlockedApps: MutableSet<String> = Collections.synchronizedSet(HashSet())

        @JvmStatic
        fun addUnlockedApp(packageName: String) {
            unlockedApps.add(packageName)
        }

        @JvmStatic
        fun clearUnlockedAppList() {
            unlockedApps.clear()
        }

        /** The restriction or remote lock the older lock screen shows, null when none. */
        @JvmField
        var currentLockedLocation: LockedLocation? = null

        /**
         * The older remote lock (an SMS or policy command): locks the device through the device
         * admin and shows the older lock screen with the lock's name as its message until the
         * password is entered.
         */
        @JvmStatic
        fun startLockingPhoneByAc(context: Context, lockedLocation: LockedLocation) {
            currentLockedLocation = lockedLocation
            MobileSecurityPreferences(context).setPhoneLockedByAC(true)
            LockScreen().lockDevice(context)
            context.startActivity(Intent(context, GDataLockscreenActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }

        /**
         * The older features' log: writes one entry with the given message id into the reports
         * table; the text is kept as its extra. Warning and error mark it.
         */
        @JvmStatic
        fun insertLogEntry(context: Context, messageId: Int, extra: String?, warning: Boolean, error: Int): Long {
            val entry = LogEntry()
            entry.setMessageID(messageId)
            entry.setMessageExtra(extra)
            entry.setProfile(MobileSecurityPreferences(context).getProfile())
            if (warning) entry.setWarning()
            if (error != 0) entry.setError()
            return Reports.insert(context, entry)
        }

        /** Networks ("ssid$bssid") the user let stay connected despite an ARP or BSSID warning (ArpWarning). */
        private val arpExceptions: MutableSet<String> = Collections.synchronizedSet(HashSet())
        private val bssidExceptions: MutableSet<String> = Collections.synchronizedSet(HashSet())

        @JvmStatic
        fun addArpException(network: String) { arpExceptions.add(network) }

        @JvmStatic
        fun addBssidException(network: String) { bssidExceptions.add(network) }

        @JvmStatic
        fun clearExceptions(context: Context) {
            arpExceptions.clear()
            bssidExceptions.clear()
        }

        /** One line of the network (ARP) watch's log. */
        @JvmStatic
        fun logArpLine(context: Context, line: String) {
            de.melteza.logging.Log.debug("ARP: $line", WatcherService::class.java.name)
        }

        /**
         * Reads the older app lock's protected apps of the active configuration, after a change on
         * its screens (changedByUser) or a profile switch.
         */
        @JvmStatic
        fun loadProtectedAppList(context: Context, changedByUser: Boolean) {
            val apps = HashSet<String>()
            val configuration = MobileSecurityPreferences(context).getApplockConfig()
            try {
                val db = DatabaseHelper.getDatabase(context, "loadProtectedAppList")
                db.query(Schema.TAB_PROTECTEDAPPS, arrayOf(Schema.COL_PRA_IDENTIFIER),
                    Schema.COL_PRA_CONFIGURATION + " = ?", arrayOf(configuration), null, null, null)?.use {
                    while (it.moveToNext()) apps.add(it.getString(0))
                }
            } catch (e: RuntimeException) {
                de.melteza.logging.Log.error("loadProtectedAppList: " + e.message, WatcherService::class.java.name)
            } finally {
                DatabaseHelper.close("loadProtectedAppList")
            }
            synchronized(protectedApps) {
                protectedApps.clear()
                protectedApps.addAll(apps)
            }
            de.melteza.logging.Log.debug("loadProtectedAppList: ${apps.size} apps, changed by user: $changedByUser", WatcherService::class.java.name)
        }
    }
}
