package de.melteza.mobilesecurity

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import de.melteza.ikaruswrapper.IkarusEngine
import de.melteza.ikaruswrapper.scan.ScanCancelled
import de.melteza.ikaruswrapper.scan.ScanError
import de.melteza.ikaruswrapper.scan.ScanEvent
import de.melteza.ikaruswrapper.scan.ScanFinished
import de.melteza.ikaruswrapper.scan.ScanNoSignatures
import de.melteza.ikaruswrapper.scan.ScanProgress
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

        fun start(context: Context) {
            context.startService(Intent(context, WatcherService::class.java))
        }
    }
}
