package de.melteza.mobilesecurity

import android.app.Service
import android.content.Context
import android.content.Intent
import android.net.wifi.WifiManager
import android.os.IBinder
import de.melteza.antitheft.lockscreen.LockScreen
import de.melteza.ikaruswrapper.IkarusEngine
import de.melteza.ikaruswrapper.scan.ScanCancelled
import de.melteza.ikaruswrapper.scan.ScanError
import de.melteza.ikaruswrapper.scan.ScanEvent
import de.melteza.ikaruswrapper.scan.ScanFinished
import de.melteza.ikaruswrapper.scan.ScanNoSignatures
import de.melteza.ikaruswrapper.scan.ScanProgress
import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.mobilesecurity.activities.antiphishing.ArpWarning
import de.melteza.mobilesecurity.activities.antiphishing.WebPageProvider
import de.melteza.mobilesecurity.activities.applock.DenyAppAccess
import de.melteza.mobilesecurity.activities.applock.UsageStatisticsHelper
import de.melteza.mobilesecurity.activities.usagecontrol.GDataLockscreenActivity
import de.melteza.mobilesecurity.activities.usagecontrol.LockedLocation
import de.melteza.mobilesecurity.database.core.DatabaseHelper
import de.melteza.mobilesecurity.database.core.Schema
import de.melteza.mobilesecurity.database.core.dao.Reports
import de.melteza.mobilesecurity.di.custom.inject
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.scan.results.infection.Infection
import de.melteza.mobilesecurity.scan.InfectionHandler
import de.melteza.mobilesecurity.scan.ScanCancelledEvent
import de.melteza.mobilesecurity.scan.ScanErrorEvent
import de.melteza.mobilesecurity.scan.ScanEventTypes
import de.melteza.mobilesecurity.scan.ScanInteractor
import de.melteza.mobilesecurity.scan.ScanNoSignatureEvent
import de.melteza.mobilesecurity.scan.ScanNotifications
import de.melteza.mobilesecurity.scan.ScanProgressEvent
import de.melteza.mobilesecurity.scan.ScanResultEvent
import de.melteza.mobilesecurity.scan.LogEntry
import de.melteza.mobilesecurity.receiver.ScreenReceiver
import de.melteza.mobilesecurity.util.MobileSecurityPreferences
import de.melteza.mobilesecurity.webprotection.GdAccessibilityService
import de.melteza.mobilesecurity.webprotection.UrlChecker
import de.melteza.mobilesecurity.webprotection.WebContentObserver
import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.Locale
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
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
 * event tells whether the device holds any (after a side-load scan: whether its file is infected).
 */
class WatcherService : Service() {

    @Inject
    lateinit var scanInteractor: ScanInteractor

    /**
     * The SupervisorJob keeps one failing child from cancelling the others. Main makes engine
     * events, and therefore notifications, run one at a time on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)

    override fun onCreate() {
        super.onCreate()
        inject()
        // The engine events are collected for the whole life of the service and are handled in the
        // order they arrive. The collection ends when onDestroy cancels the scope.
        scope.launch {
            IkarusEngine.events.collect { onEngineEvent(it) }
        }
        // startTaskWatchDog does nothing while this is null. onDestroy clears it again.
        instance = this
        // The older web shield: the pages the shield's accessibility service reports are checked here.
        urlChecker = UrlChecker(applicationContext).also { it.start() }
        // Its pages (forward, blocked, about) come from the local page server, started once.
        if (!WebPageProvider.running) WebPageProvider(applicationContext, 0).start()
        // The fetcher is initialised before it is started. onDestroy quits it.
        WebContentObserver.initUrlFetcher()
        WebContentObserver.startUrlFetcher()
        ScreenReceiver.registerScreenReceiver(applicationContext)
    }

    /**
     * START_STICKY lets the system recreate the service after killing it. It may then pass a null
     * intent, hence Intent?.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int = START_STICKY

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onDestroy() {
        // The watchdog holds its own reference to this service. It is stopped first so it can't
        // keep checking after the service is gone.
        stopTaskWatchDog()
        urlChecker?.stop()
        urlChecker = null
        WebContentObserver.quitUrlFetcher()
        instance = null
        // Cancelling the scope ends the engine collection and any emits still pending.
        scope.cancel()
        super.onDestroy()
    }

    /** The scan notices (progress, result, cancel, missing signatures), posted as the events come. */
    private val scanNotifications by lazy { ScanNotifications.build(this) }

    private fun onEngineEvent(event: ScanEvent) {
        when (event) {
            is ScanProgress -> {
                emit(ScanProgressEvent(event))
                scanNotifications.showScanProgressNotification(event.scanType, event.progress, event.lastPackageScanned ?: event.lastFileScanned)
            }
            is ScanCancelled -> scanCancelled()
            is ScanError -> emit(ScanErrorEvent(event.exception))
            is ScanNoSignatures -> {
                emit(ScanNoSignatureEvent(event.scanRequest))
                scanNotifications.showNoSignatureNotification()
            }
            // A running scan that is cancelled ends with a ScanFinished of no apps and no files
            // (ScanNextRequest): that is the cancel, and the stored results and last scan stay.
            is ScanFinished -> if (event.appsScanned == 0 && event.filesScanned == 0) scanCancelled() else {
                // Scan data is saved before the infections are mapped. The result event waits for
                // the infection callback.
                scanInteractor.saveScanData(event)
                scanInteractor.mapIkarusInfectionsAndSaveThem(this, event, object : InfectionHandler {
                    override fun totalInfectionsOnDevice(list: List<Infection>) {
                        // A side-load scan is judged on its own file, the others on the device.
                        val infected = if (event.scanType == ScanType.SIDE_LOAD_SCAN) event.isInfected else list.isNotEmpty()
                        emit(ScanResultEvent(infected))
                        if (infected) scanNotifications.showScanInfectedNotification(list, FlavorDecider.isBusiness("download"))
                        else scanNotifications.showScanCleanNotification(FlavorDecider.isBusiness("download"))
                    }
                })
            }
        }
    }

    private fun scanCancelled() {
        emit(ScanCancelledEvent)
        scanNotifications.showScanCanceledNotification()
    }

    private fun emit(event: ScanEventTypes) {
        // Launched rather than emitted in place, so the caller never suspends. With no subscriber,
        // SharedFlow drops the event.
        scope.launch { _scanEvents.emit(event) }
    }

    /**
     * The task watchdog's look at the app in front: a protected app (its component "package/.Activity"
     * in the protected list) that was not let through is denied.
     */
    private fun checkTopTask() {
        val top = UsageStatisticsHelper.getTopTask(this)
        // Entries have the form "package/.Activity", and only the part before '/' is compared with
        // the top package. Iterating a synchronized set needs its lock held.
        val component = synchronized(protectedApps) { protectedApps.firstOrNull { it.substringBefore('/') == top } } ?: return
        // unlockedApps is keyed by package name alone.
        if (!unlockedApps.contains(top)) {
            startActivity(Intent(this, DenyAppAccess::class.java).putExtra("protectedComponent", component)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }

    companion object {
        /**
         * With a fixed delay, each check starts 500 ms after the previous one ends, so slow checks
         * never overlap.
         */
        private const val TASK_WATCHDOG_INTERVAL_MS = 500L
        private const val SPOOF_CHECK_INTERVAL_SECONDS = 10L

        /** The running service, whose context the task watchdog uses. */
        private var instance: WatcherService? = null
        private var urlChecker: UrlChecker? = null
        private var taskWatchDog: ScheduledExecutorService? = null
        private var spoofChecker: ScheduledExecutorService? = null

        /** The gateway's MAC address last seen in each network ("ssid$bssid"). */
        private val gatewayMacs: MutableMap<String, String> = Collections.synchronizedMap(HashMap())

        /** The web content observers of the browsers, checked again when the screen goes on. */
        private val contentObservers: MutableList<WebContentObserver> = Collections.synchronizedList(ArrayList())

        init {
            // A browser page the accessibility service reports goes to the URL checker as "tag::url",
            // unless the user let it pass (a phishing exception) or it is the shield's own page.
            GdAccessibilityService.addWebAddressObverver { tag, url ->
                val checker = urlChecker
                if (checker != null && !WebContentObserver.containsPhishingException(url) && !url.startsWith(WebPageProvider.getServer() + "/")) {
                    checker.addUrlToCheck("$tag::$url")
                    checker.interrupt()
                }
            }
        }

        /** Starts watching the app in front for the older app lock (the screen is on). */
        @JvmStatic
        fun startTaskWatchDog() {
            val service = instance ?: return
            // Any running watchdog is stopped first, so there is at most one.
            stopTaskWatchDog()
            taskWatchDog = Executors.newSingleThreadScheduledExecutor().also {
                // The initial delay is 0, so the first check runs at once.
                it.scheduleWithFixedDelay({ service.checkTopTask() }, 0, TASK_WATCHDOG_INTERVAL_MS, TimeUnit.MILLISECONDS)
            }
        }

        @JvmStatic
        fun stopTaskWatchDog() {
            // shutdownNow interrupts a check in progress. The null lets the next start create a
            // new executor.
            taskWatchDog?.shutdownNow()
            taskWatchDog = null
        }

        /** Lets each browser's content observer look at its newest history entry. */
        @JvmStatic
        fun dispatchContentObservers() {
            // Iterating a synchronized list needs its lock held.
            synchronized(contentObservers) {
                contentObservers.forEach { it.dispatchChange(false, null) }
            }
        }

        /**
         * The spoof checker (ARP watch): while spoof detection is on, it reads the gateway's MAC
         * address from the ARP table of the connected WiFi; when it changes within the same
         * network, which the user did not except, ArpWarning warns of the attack.
         */
        @JvmStatic
        fun startSpoofChecker(context: Context) {
            // Restarting replaces the running checker rather than adding a second one.
            stopSpoofChecker()
            // The executor thread keeps only the application context, never an activity.
            val appContext = context.applicationContext
            spoofChecker = Executors.newSingleThreadScheduledExecutor().also {
                it.scheduleWithFixedDelay({ checkArp(appContext) }, 0, SPOOF_CHECK_INTERVAL_SECONDS, TimeUnit.SECONDS)
            }
        }

        @JvmStatic
        fun stopSpoofChecker() {
            spoofChecker?.shutdownNow()
            spoofChecker = null
        }

        private fun checkArp(context: Context) {
            // The setting is read every round, so turning detection off stops the checks without
            // stopping the executor.
            if (!MobileSecurityPreferences(context).isSpoofDetectionActivated()) return
            val wifi = context.getSystemService(Context.WIFI_SERVICE) as WifiManager
            val info = wifi.connectionInfo ?: return
            val gateway = wifi.dhcpInfo?.gateway ?: return
            // A gateway of 0 means DHCP gave no gateway. Without SSID and BSSID the network can't
            // be keyed.
            if (gateway == 0 || info.ssid == null || info.bssid == null) return
            val gatewayIp = String.format(Locale.US, "%d.%d.%d.%d", gateway and 0xff, (gateway shr 8) and 0xff, (gateway shr 16) and 0xff, (gateway shr 24) and 0xff)
            val mac = try {
                // The header line is dropped and each row is split on whitespace. Column 3 is the
                // HW address of the row whose IP matches the gateway. A read error or a missing
                // row ends this round.
                File("/proc/net/arp").readLines().drop(1).map { it.trim().split(Regex("\\s+")) }
                    .firstOrNull { it.size > 3 && it[0] == gatewayIp }?.get(3)
            } catch (e: IOException) {
                null
            } ?: return
            // The SSID comes wrapped in quotes when it is valid UTF-8. Stripping them keeps one
            // network under one key.
            val ssid = info.ssid.replace(Regex("^\"(.*)\"$"), "$1")
            // The key is "<ssid>$<bssid>", the same form the exception sets use.
            val network = ssid + "$" + info.bssid
            // put returns the previous MAC. On the first sighting that is null, and the MAC is
            // only recorded.
            val known = gatewayMacs.put(network, mac)
            // The new MAC is already stored, so one change warns only once.
            if (known != null && known != mac && !arpExceptions.contains(network)) {
                logArpLine(context, "Gateway $gatewayIp changed from $known to $mac in $network")
                context.startActivity(Intent(context, ArpWarning::class.java).putExtra(ArpWarning.EXTRA_SSID, ssid)
                    .putExtra(ArpWarning.EXTRA_BSSID, info.bssid).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            }
        }

        /**
         * There is no replay, so a screen sees only events emitted after it subscribes. Up to 16
         * events wait for slow subscribers before an emit suspends.
         */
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

        /**
         * Entries have the form "package/.Activity". loadProtectedAppList replaces the whole set
         * under its lock.
         */
        private val protectedApps: MutableSet<String> = Collections.synchronizedSet(HashSet())

        /** Apps the older app lock lets through until the screen goes off. */
        private val unlockedApps: MutableSet<String> = Collections.synchronizedSet(HashSet())

        @JvmStatic
        fun addUnlockedApp(packageName: String) {
            // This must be the bare package name, the form checkTopTask compares against.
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
            // This is set before the lock screen starts, so the lock screen can read it at once.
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
            // Any non-zero error value marks the entry, whatever the number.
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
            // Both sets are emptied, so every network can warn again.
            arpExceptions.clear()
            bssidExceptions.clear()
        }

        /** One line of the network (ARP) watch's log. */
        @JvmStatic
        fun logArpLine(context: Context, line: String) {
            de.melteza.logging.Log.debug("ARP: $line", WatcherService::class.java.name)
        }

        /** The network (ARP) watch's lines go to the app's log (logArpLine), so its report is the log, sent as the support page sends it. */
        @JvmStatic
        fun sendArpLog(context: Context) = de.melteza.mobilesecurity.util.SupportUtil.sendEncryptedLog(context)

        /**
         * Reads the older app lock's protected apps of the active configuration, after a change on
         * its screens (changedByUser) or a profile switch.
         */
        @JvmStatic
        fun loadProtectedAppList(context: Context, changedByUser: Boolean) {
            val apps = HashSet<String>()
            val configuration = MobileSecurityPreferences(context).getApplockConfig()
            try {
                // The database is opened and closed under the same tag. The finally block closes
                // it even when the query fails.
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
            // The set is swapped under its lock, so checkTopTask never sees it half filled.
            synchronized(protectedApps) {
                protectedApps.clear()
                protectedApps.addAll(apps)
            }
            de.melteza.logging.Log.debug("loadProtectedAppList: ${apps.size} apps, changed by user: $changedByUser", WatcherService::class.java.name)
        }
    }
}
