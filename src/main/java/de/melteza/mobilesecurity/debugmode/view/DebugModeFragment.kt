/*
 * Debug screen that shows diagnostic values pushed by the presenter and lets a tester change debug
 * settings. On view creation it inflates the binding, asks the presenter to load general
 * information, and wires the buttons and switches. These stop the watcher service, toggle the
 * periodic worker debug mode and reschedule those workers, switch server URLs to staging with a
 * forced process restart, and store the debug-authenticated flag. Display callbacks write into the
 * binding through safe calls, so they do nothing once onDestroyView has cleared it. The injected
 * fields, presenter included, must be assigned before onCreateView runs.
 */
package de.melteza.mobilesecurity.debugmode.view

import android.content.Intent
import android.os.Bundle
import android.os.Process
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.work.WorkManager

import com.google.android.material.switchmaterial.SwitchMaterial

import dagger.android.support.DaggerFragment

import de.melteza.antitheft.preferences.AntiTheftPreferences
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.WatcherService
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.business.RemotePreferences
import de.melteza.mobilesecurity.databinding.FragmentDebugmodeBinding
import de.melteza.mobilesecurity.debugmode.DebugInformation
import de.melteza.mobilesecurity.mdm.worker.MdmWorkerStarter
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.scan.periodic.SchedulerPeriodicScan
import de.melteza.mobilesecurity.scan.signatures.SchedulerPeriodicSignaturesUpdate

import java.util.concurrent.TimeUnit

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.joda.time.DateTime

class DebugModeFragment : DaggerFragment(), DebugModeContract.View {

    /**
     * Used from onCreateView via initGeneralInformation, so it must be set before the view is
     * created; an unset value throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: DebugModeContract.Presenter
    lateinit var mdmWorkerStarter: MdmWorkerStarter

    lateinit var securePreferences: SecurePreferences
    lateinit var remotePreferences: RemotePreferences
    lateinit var scanPreferences: ScanPreferences
    lateinit var antiTheftPreferences: AntiTheftPreferences
    lateinit var corePreferences: CorePreferences

    /**
     * Non-null only between onCreateView and onDestroyView; each display callback uses safe calls
     * against it.
     */
    private var binding: FragmentDebugmodeBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentDebugmodeBinding.inflate(inflater, container, false)
        initGeneralInformation()
        addSentryClickListener()
        binding?.btnStopWatcherService?.setOnClickListener {
            val watcherServiceIntent = Intent(requireContext(), WatcherService::class.java)
            requireActivity().stopService(watcherServiceIntent)
        }
        // The stored value is applied before the listener is attached, so the initial state does
        // not write preferences or reschedule workers.
        binding?.checkboxUseMinWorkerTime?.isChecked = scanPreferences.getPeriodicWorkerDebugMode()
        binding?.checkboxUseMinWorkerTime?.setOnCheckedChangeListener { buttonView, isChecked ->
            scanPreferences.setPeriodicWorkerDebugMode(isChecked)
            remotePreferences.setPeriodicWorkerDebugMode(isChecked)
            restartAllPeriodicWorker()
        }

        binding?.let {
            // Set before the listener is attached, so restoring the stored state does not trigger
            // the restart.
            it.switchUpdateManagerStaging.isChecked = corePreferences.isUpdateManagerStaging()
            it.switchUpdateManagerStaging.setOnCheckedChangeListener { _, isChecked ->
                Log.debug(Flow.PREFERENCES, DebugModeFragment::class.java, "Setting UpdateManager to: ${if (isChecked) "Staging" else "Live"}")
                Log.debug(Flow.MDM, DebugModeFragment::class.java, "Setting MDM to staging URL")
                Log.debug(Flow.MSEC, DebugModeFragment::class.java, "Setting MSC to staging URL")
                corePreferences.setUpdateManagerStaging(isChecked)
                // Live and staging are opposites: a checked switch stores useLiveUrl = false.
                remotePreferences.setUseLiveUrl(!isChecked)
                // Read after setUseLiveUrl so anti-theft receives the URL that is active after
                // this change.
                antiTheftPreferences.setBaseUrl(remotePreferences.getActiveRemoteServerUrl())
                Toast.makeText(requireContext(), "App will be force closed in 1 second!", Toast.LENGTH_LONG).show()
                // Restart is required so the new server URLs take effect
                CoroutineScope(Dispatchers.IO).launch {
                    TimeUnit.SECONDS.sleep(1)
                    Process.killProcess(Process.myPid())
                }

            }
        }

        updateDebugFlag()
        // A click listener, unlike a check-change listener, does not fire when updateDebugFlag
        // sets isChecked programmatically.
        binding?.switchDebugMode?.setOnClickListener { switch ->
            securePreferences.setDebugAuthenticated((switch as SwitchMaterial).isChecked)
        }
        // binding was assigned at the top of this method and is still non-null here.
        return binding!!.root
    }

    /**
     * Stamps the last common info sync with the current time. It then restarts the remote sync
     * worker and reschedules signature updates and periodic scans, so they run with the changed
     * debug flag.
     */
    private fun restartAllPeriodicWorker() {
        remotePreferences.setTimeStampLastCommonInfoSync(System.currentTimeMillis())
        mdmWorkerStarter.startPeriodicRemoteSyncWorker()
        SchedulerPeriodicSignaturesUpdate(scanPreferences, WorkManager.getInstance(requireContext())).schedule()
        SchedulerPeriodicScan(scanPreferences, WorkManager.getInstance(requireContext())).schedule()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so late presenter callbacks become no-ops instead of touching a destroyed view
        // hierarchy.
        binding = null
    }

    companion object {
        fun newInstance() = DebugModeFragment().apply {
            arguments = Bundle()
        }
    }

    private fun initGeneralInformation() {
        // Fixed initial values, with epoch dates from DateTime(0L), go to the presenter, which
        // forwards them to the interactor; the view fields are filled through the View callbacks.
        val information = DebugInformation("", "", -1L, DateTime(0L), 0L, DateTime(0L), DateTime(0L), "", false)
        presenter.loadGeneralInformation(information)
    }

    private fun addSentryClickListener() {
        // Deliberate crash to test crash reporting
        binding?.btnSentryCrash?.setOnClickListener {
            val resultNeverUsed = 1 / 0
        }

        // Deliberate endless loop to test ANR reporting
        binding?.btnSentryAnr?.setOnClickListener {
            while (true) {

            }
        }
    }

    override fun displayGuid(guid: String) {
        binding?.debugTextviewGuid?.text = guid
    }

    override fun displayTrialId(trialId: String) {
        binding?.tvTrialId?.text = trialId
    }

    override fun updateSignatureInformation(version: String, date: String, size: String) {
        binding?.debugSignatureVersion?.text = version
        binding?.debugSignatureDate?.text = date
        binding?.debugSignatureSize?.text = size
    }

    override fun updatePeriodicScanSettings(nextScan: String) {
        binding?.debugPeriodicScanDate?.text = nextScan
    }

    override fun updatePeriodicSignatureUpdateSettings(nextPeriodicSignaturesUpdateDateString: String) {
        binding?.debugPeriodicSignaturesUpdateDate?.text = nextPeriodicSignaturesUpdateDateString
    }

    private fun updateDebugFlag() {
        binding?.let {
            // Reflects the stored debug-authenticated flag; called before the click listener is
            // registered.
            it.switchDebugMode.isChecked = securePreferences.isDebugAuthenticated()
        }
    }

    override fun updatePeriodicSyncSettings(nextPeriodicSyncDateString: String) {
        binding?.debugPeriodicSyncDate?.text = nextPeriodicSyncDateString
    }
}
