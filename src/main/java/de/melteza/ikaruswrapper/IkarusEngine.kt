package de.melteza.ikaruswrapper

import android.content.Context

import de.melteza.ikaruswrapper.json.InitConfig
import de.melteza.ikaruswrapper.json.ScanConfig
import de.melteza.ikaruswrapper.json.ScanResultOutput
import de.melteza.ikaruswrapper.json.VerdictStatus
import de.melteza.ikaruswrapper.scan.FileToScan
import de.melteza.ikaruswrapper.scan.IkarusInfection
import de.melteza.ikaruswrapper.scan.ScanCancelled
import de.melteza.ikaruswrapper.scan.ScanEvent
import de.melteza.ikaruswrapper.scan.ScanFinished
import de.melteza.ikaruswrapper.scan.ScanProgress
import de.melteza.ikaruswrapper.scan.ScanRequest
import de.melteza.ikaruswrapper.scan.SideLoadScanRequest
import de.melteza.ikaruswrapper.signatureUpdate.DownloadManager
import de.melteza.ikaruswrapper.signatureUpdate.IkarusNotInitialized
import de.melteza.ikaruswrapper.signatureUpdate.IkarusUpdateResult
import de.melteza.ikaruswrapper.signatureUpdate.PatchManager
import de.melteza.ikaruswrapper.updatemanager.SignatureUpdateRepository
import de.melteza.ikaruswrapper.updatemanager.UrlPoolSelection
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

import java.io.File
import java.io.IOException
import java.util.Collections
import java.util.UUID
import java.util.concurrent.TimeUnit

import kotlin.time.TimeSource
import kotlin.time.measureTime

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

object IkarusEngine {
    internal lateinit var savedInitConfig: InitConfig
    internal val isEngineConfigProvided: Boolean
        get() = ::savedInitConfig.isInitialized

    /**
     * Null until init has been called, because the path comes from the saved config.
     */
    val signatureFile: File?
        get() = if (isEngineConfigProvided) File(savedInitConfig.signatureDiskLocation) else null

    fun signatureFileExists(): Boolean = signatureFile?.exists() ?: false

    /**
     * Engine configuration used to initialize Ikarus when there were no signatures present.
     * The initialization will take place after inital download of signatures.
     */
    suspend fun init(initConfig: InitConfig): Long {
        // The config is always kept, even when no signature file exists yet. Signature updates and
        // downloads depend on it being set.
        savedInitConfig = initConfig
        // On first start the signature file shipped with the app is put in place.
        if (!signatureFileExists()) {
            IkarusEngine::class.java.getResourceAsStream("IKA.vdb")?.use { input -> signatureFile!!.outputStream().use { input.copyTo(it) } }
        }
        // The wrapper is initialized only when the signature file is already on disk. Otherwise -1
        // is returned and initialization waits for the first download.
        if (signatureFileExists()) {
            return IkarusEngineWrapper.init(savedInitConfig)
        }
        Log.debug(Flow.SCAN, IkarusEngine::class.java, "Saved engine config for initialization after initial signature download")
        return -1L
    }

    private var scanJob: Job? = null
    internal val scanQueue: MutableList<ScanRequest> = Collections.synchronizedList(mutableListOf())

    internal val _scanRunning = MutableStateFlow(false)

    /**
     * Observe for scan status
     */
    val scanRunning = _scanRunning.asStateFlow()

    /**
     * A shared flow with no replay. Events emitted while nobody is collecting are lost.
     */
    internal val _events = MutableSharedFlow<ScanEvent>()

    /**
     * Observe for events that occur during scan and after finished/cancelled scans
     */
    val events = _events.asSharedFlow()

    /**
     * Queue installation packages and device files for scanning
     */
    fun queueScan(
        context: Context,
        scanRequest: ScanRequest
    ): UUID {
        // Side-load requests jump to the head of the queue, so they are scanned before requests
        // queued earlier. Ordinary requests keep FIFO order.
        if (scanRequest is SideLoadScanRequest) {
            scanQueue.add(0, scanRequest)
        } else {
            scanQueue.add(scanRequest)
        }
        // A new worker starts only while no scan is flagged as running. The flag is set here
        // before the worker is launched, so two calls in quick succession cannot each launch a
        // worker that drains the same queue.
        if (_scanRunning.compareAndSet(false, true)) {
            // Uses the application context so a queued scan does not hold on to an Activity that
            // may be destroyed.
            scanJob = CoroutineScope(Dispatchers.IO).launch {
                startScan(context.applicationContext)
            }
        }
        return scanRequest.scanId
    }

    /**
     * Stop coroutine job running the scan, remove all queued scans and emit [ScanCancelled] for the cancelled queued scans
     */
    fun cancelScan() {
        // Runs on its own coroutine, so this call returns before the scan has stopped and before
        // the cancel events are emitted.
        CoroutineScope(Dispatchers.IO).launch {
            IkarusEngineWrapper.cancelScan()
            scanJob?.cancelAndJoin()
            // Only requests still waiting get a ScanCancelled. The request being scanned was
            // already taken off the queue by startScan: it ends with a ScanFinished without files
            // (ScanNextRequest), which WatcherService takes as the cancel.
            val cancelledScans = synchronized(scanQueue) { scanQueue.toList().also { scanQueue.clear() } }
            cancelledScans.forEach { scan ->
                _events.emit(ScanCancelled(scan.scanId))
                // Wait for another millisecond to ensure subscriber receives event
                TimeUnit.MILLISECONDS.sleep(1L)
            }
            _scanRunning.emit(false)
            Log.info(Flow.SCAN, IkarusEngine.javaClass, "Scan Job cancelled")
            scanJob = null
        }
    }

    /**
     * Updates signatures to the indicated target version from device's current signature version
     */
    @Throws(IOException::class)
    suspend fun updateSignatures(
        context: Context,
        isStaging: Boolean,
        username: String,
        password: String
    ): IkarusUpdateResult {
        // Without a saved config there is no signature file path, so nothing is downloaded and
        // IkarusNotInitialized is returned.
        if (!isEngineConfigProvided) return IkarusNotInitialized
        return SignatureUpdateRepository(IkarusWrapperPreferences(context).signatureUpdateUrl ?: UrlPoolSelection.getUrl(isBeta = isStaging))
            .let { DownloadManager(it) }
            .let { PatchManager(context, it, IkarusWrapperPreferences(context), isStaging) }
            .updateSignatures(username = username, password = password)
    }

    /**
     * Downloads the full initial signature set
     */
    @Throws(IOException::class)
    suspend fun downloadInitialSignatures(
        context: Context,
        isStaging: Boolean,
        username: String,
        password: String
    ): IkarusUpdateResult {
        // Same precondition as updateSignatures. A null internal version together with the init
        // flag asks the patch manager for the complete set and starts the engine on it.
        if (!isEngineConfigProvided) return IkarusNotInitialized
        return SignatureUpdateRepository(IkarusWrapperPreferences(context).signatureUpdateUrl ?: UrlPoolSelection.getUrl(isBeta = isStaging))
            .let { DownloadManager(it) }
            .let { PatchManager(context, it, IkarusWrapperPreferences(context), isStaging) }
            .updateFullSignatures(
                username = username,
                password = password,
                internalVersion = null,
                initEngineAfterUpdate = true
            )
    }

    /**
     * Works through the scan queue until it is empty
     */
    internal suspend fun startScan(context: Context): Unit = coroutineScope { scanNextRequest(context) }

    /**
     * Scans the given apps together with the files collected for the request
     */
    internal suspend fun scanCollectedFiles(
        context: Context,
        request: ScanRequest,
        apps: List<FileToScan>,
        fileCollection: Pair<StateFlow<Boolean>, StateFlow<List<FileToScan>>>?
    ) = coroutineScope { scanCollectedFiles(fileCollection, context, request, apps) }

    internal suspend fun onScanPermitted(
        fileToScan: FileToScan,
        itemDone: () -> Unit,
        itemDoneCallback: suspend () -> Unit,
        infectionLoaded: suspend (IkarusInfection) -> Unit
    ) = coroutineScope {
        val file = File(fileToScan.path)
        Log.debug(Flow.SCAN, IkarusEngine.javaClass, "Starting to scan '${fileToScan.packageName ?: fileToScan.fileName}'")
        var infection: IkarusInfection? = null
        val duration = TimeSource.Monotonic.measureTime {
            // A null scan result means no infection is recorded for this file. Missing fields in a
            // verdict fall back to an empty name, -1 ids or codes, and VerdictStatus.UNKNOWN.
            infection = scanFile(file)?.let { output ->
                IkarusInfection(
                    output.file ?: "",
                    fileToScan.packageName,
                    output.verdict?.sigName ?: "",
                    output.verdict?.sigId ?: -1L,
                    output.verdict?.status ?: VerdictStatus.UNKNOWN,
                    output.verdict?.errorCode ?: -1,
                    output.verdict?.errors ?: emptyList()
                )
            }
        }
        // The counter goes up before progress is reported, so the first event reads 1 of N rather
        // than 0 of N.
        itemDone()
        Log.debug(
            Flow.SCAN,
            IkarusEngine.javaClass,
            "Finished scanning '${fileToScan.packageName ?: fileToScan.fileName}' in $duration"
        )
        itemDoneCallback()
        infection?.let { infectionLoaded(it) }
    }

    private suspend fun scanFile(file: File): ScanResultOutput? =
        IkarusEngineWrapper.scan(
            ScanConfig(
                options = ScanConfig.Options(disableUnpacking = false),
                input = ScanConfig.Input(file.absolutePath)
            )
        )

    internal suspend fun updateScanProgress(progress: ScanProgress) = coroutineScope {
        emitScanProgress(progress)
    }

    internal suspend fun updateScanResult(
        context: Context,
        request: ScanRequest,
        infections: List<IkarusInfection>,
        filesScanned: Int,
        appsScanned: Int
    ) = coroutineScope {
        emitScanResult(infections, context, request, filesScanned, appsScanned)
    }

}
