/*
 * Takes a side-loaded APK URI from the fragment arguments, resolves it to a local file path and,
 * once file access is granted, hands the file to the presenter for scanning. Scan events from
 * WatcherService drive the scan button's progress, close the task when a result arrives, or open a
 * dialog offering to download missing signatures. The failed scan's request type and parameter are
 * kept, so the scan can be queued again when SignaturesUpdateWorker reports it is no longer
 * running. The pending path, the resume fields and whether the dialog was open are saved to the
 * instance bundle and restored in onCreate. Installation goes through a FileProvider URI, and
 * files in the side-load directory get a delayed cleanup worker.
 */
package de.melteza.mobilesecurity.scan.sideload.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.annotation.VisibleForTesting
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import dagger.android.support.DaggerFragment

import de.melteza.ikaruswrapper.IkarusEngine
import de.melteza.ikaruswrapper.scan.AppScanRequest
import de.melteza.ikaruswrapper.scan.OnInstallScanRequest
import de.melteza.ikaruswrapper.scan.ScanRequest
import de.melteza.ikaruswrapper.scan.SideLoadScanRequest
import de.melteza.ikaruswrapper.scan.SystemScanRequest
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.alib_permissions.data.request.FileAccessRequest
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.WatcherService
import de.melteza.mobilesecurity.dashboard.view.CustomRootActivity
import de.melteza.mobilesecurity.databinding.FragmentScanSideloadBinding
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.scan.ScanCancelledEvent
import de.melteza.mobilesecurity.scan.ScanErrorEvent
import de.melteza.mobilesecurity.scan.ScanInteractor
import de.melteza.mobilesecurity.scan.ScanNoSignatureEvent
import de.melteza.mobilesecurity.scan.ScanProgressEvent
import de.melteza.mobilesecurity.scan.ScanResultEvent
import de.melteza.mobilesecurity.scan.sideload.cleaner.CleanerWorker
import de.melteza.mobilesecurity.scan.signatures.SignaturesUpdateWorker
import de.melteza.mobilesecurity.update.UpdateCheckWorkerStarter
import de.melteza.mobilesecurity.util.FileUtilities
import de.melteza.mobilesecurity.util.PackageManagerUtilities
import de.melteza.mobilesecurity2.R

import java.io.File
import java.util.concurrent.TimeUnit

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SideLoadFragment : DaggerFragment(), ISideLoadView {
    @Inject lateinit var scanInteractor: ScanInteractor
    @Inject lateinit var permissionHandler: PermissionHandler
    @Inject lateinit var securePreferences: SecurePreferences

    /**
     * Simple class name of the ScanRequest that failed for missing signatures. Null means nothing
     * is waiting to resume, and the worker-state collector only resumes a scan when it is
     * non-null.
     */
    @VisibleForTesting var resumeScanType: String? = null

    /**
     * Holds the file's absolute path for a SideLoadScanRequest or the package name for an
     * OnInstallScanRequest. Other request types leave it unchanged.
     */
    @VisibleForTesting var resumeScanTypeParam: String? = null
    private var missingSignatureDialog: Dialog? = null

    private val presenter by lazy { SideLoadPresenter(this, scanInteractor) }
    /**
     * sideLoadedFilePath is used for installation and cleanup. pathToScan is only set when
     * permission has to be requested, and the "startScan" permission callback reads it later.
     */
    private var sideLoadedFilePath = ""
    private var pathToScan = ""

    @VisibleForTesting var binding: FragmentScanSideloadBinding? = null

    private fun startSideLoadScan(intentUriString: String) {
        activity?.let { activity ->
            with(Uri.parse(intentUriString)) {
                // A URI with a null or empty scheme is ignored, so no scan starts.
                if (scheme?.isNotEmpty() == true) {
                    sideLoadedFilePath = getSideLoadedFilePath(activity.applicationContext, this)
                    presenter.checkScanPermissions(sideLoadedFilePath)
                }
            }
        }
    }

    override fun showInfection() {
        context?.let { context ->
            if (FlavorDecider.isBusiness("download")) {
                context.startActivity(Intent(context, CustomRootActivity::class.java))
            } else {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("msa-nav://scan_results")))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Restore values that might be still in use
        savedInstanceState?.run {
            pathToScan = getString("SAVED_PATH").orEmpty()
            resumeScanType = getString("MISSING_SIGNATURES_RESUME_SCAN")
            resumeScanTypeParam = getString("MISSING_SIGNATURES_RESUME_SCAN_PARAM")

            val dialogWasOpen = getBoolean("MISSING_SIGNATURES_DIALOG_OPEN")
            // A Dialog does not survive recreation, so it is rebuilt when the saved state says it
            // was showing.
            if (dialogWasOpen) showMissingSignatureDialog()
        }

        // "startScan" matches the tag passed to requestDisclosurePermission in
        // checkScanPermission. A denied permission causes no scan and no message.
        permissionHandler.registerCallback(this) { permissionCallback ->
            when (permissionCallback.callbackName) {
                "startScan" -> {
                    if (permissionCallback.success)
                        presenter.scanOnSideLoad(requireContext(), File(pathToScan))
                }
                else ->
                    Log.warn(Flow.PERMISSIONS, javaClass, "Unknown callback: ${permissionCallback.callbackName}")
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentScanSideloadBinding.inflate(inflater, container, false)
        // This runs in onCreateView, so each time the view is created with these arguments the URI
        // is resolved and the permission check runs again.
        arguments?.apply {
            val intentUriString = getString("argIntentUriString")
            if (!intentUriString.isNullOrEmpty())
                startSideLoadScan(intentUriString)
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleScope.launch {
            WatcherService.scanEvents.collect {
                when (it) {
                    is ScanProgressEvent -> {
                        binding?.btnScan?.setProgress(it.scanProgress.progress)
                        binding?.btnScan?.setText(it.scanProgress.lastFileScanned)
                    }
                    is ScanNoSignatureEvent -> {
                        // The name is stored as a String so it fits in the Bundle and can be
                        // matched again in constructScanRequest.
                        resumeScanType = it.scanRequest::class.simpleName
                        with(it.scanRequest) {
                            if (this is SideLoadScanRequest)
                                resumeScanTypeParam = file.absolutePath
                            else if (this is OnInstallScanRequest)
                                resumeScanTypeParam = packageName
                        }
                        showMissingSignatureDialog()
                    }
                    is ScanErrorEvent -> {
                        Log.debug(Flow.SCAN, SideLoadFragment::class.java, "Not possible to cancel the scan.")
                    }
                    is ScanResultEvent -> {
                        if (it.isInfected) {
                            presenter.sideLoadScanFinishedInfected()
                        } else {
                            presenter.sideLoadScanFinishedClean()
                        }
                        // The task is closed after both an infected and a clean result, once the
                        // presenter has handled the outcome.
                        finishActivity()
                    }
                    is ScanCancelledEvent -> {
                        Log.debug(Flow.SCAN, SideLoadFragment::class.java, "Not possible to cancel the scan.")
                    }
                }
            }
        }
        lifecycleScope.launch {
            // If the state is already false when collection starts and a resume type was restored
            // from the bundle, the scan is requeued right away.
            SignaturesUpdateWorker.isWorkerRunningState.collect {
                if (!it && resumeScanType != null)
                    resumeScanAfterSignatureUpdate()
            }
        }
    }

    private fun showMissingSignatureDialog() {
        context?.let { context ->
            missingSignatureDialog = MaterialAlertDialogBuilder(context)
                .setTitle(R.string._app_name)
                .setBackground(AppCompatResources.getDrawable(context, R.drawable.dialog_background))
                .setMessage(R.string.scan_missing_signatures)
                .setCancelable(false)
                .setPositiveButton(R.string._download) { dialog: DialogInterface, which: Int ->
                    startSignatureWorker()
                    // The resume fields stay set, so the worker-state collector requeues the scan
                    // when the update worker stops.
                    dialog.dismiss()
                }
                .setNegativeButton(R.string._cancel) { dialog: DialogInterface, which: Int ->
                    dialog.dismiss()
                    // Clearing the resume fields here stops any later worker-state emission from
                    // starting a scan before the task closes.
                    resumeScanType = null
                    resumeScanTypeParam = null
                    finishActivity()
                }.create()
            missingSignatureDialog?.show()
        }
    }

    private fun startSignatureWorker() {
        val oneTimeWorkRequest = OneTimeWorkRequest.Builder(SignaturesUpdateWorker::class.java).build()
        context?.let { context ->
            WorkManager.getInstance(context).apply {
                // KEEP means a second tap while an update with this unique name is pending or
                // running enqueues nothing new.
                enqueueUniqueWork("SIGNATURES_WORKER_TAG", ExistingWorkPolicy.KEEP, oneTimeWorkRequest)
                UpdateCheckWorkerStarter.startOneTimeUpdateCheckWorker(context, 5)
            }
        }
    }

    @VisibleForTesting
    fun resumeScanAfterSignatureUpdate() {
        val context = context ?: return
        // The request is built and queued on the IO dispatcher. The fields are cleared only after
        // queueing, so constructScanRequest still sees them.
        lifecycleScope.launch(Dispatchers.IO) {
            val scanRequest = constructScanRequest()
            IkarusEngine.queueScan(context, scanRequest)
            resumeScanType = null
            resumeScanTypeParam = null
        }
    }

    @VisibleForTesting
    fun constructScanRequest(): ScanRequest {
        // Matches the stored simple name against each request type, and all of them are built with
        // true. A null or unknown name falls back to SystemScanRequest, and a missing parameter
        // becomes an empty path or package name.
        return if (resumeScanType == AppScanRequest::class.simpleName) {
            AppScanRequest(true)
        } else if (resumeScanType == SideLoadScanRequest::class.simpleName) {
            SideLoadScanRequest(File(resumeScanTypeParam ?: ""), true)
        } else if (resumeScanType == OnInstallScanRequest::class.simpleName) {
            OnInstallScanRequest(resumeScanTypeParam ?: "", true)
        } else {
            SystemScanRequest(true)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.run {
            putString("SAVED_PATH", pathToScan)
            // Only a dialog that is actually showing is recorded. A dismissed dialog or one never
            // created saves false.
            putBoolean("MISSING_SIGNATURES_DIALOG_OPEN", (missingSignatureDialog?.isShowing == true))
            putString("MISSING_SIGNATURES_RESUME_SCAN", resumeScanType)
            putString("MISSING_SIGNATURES_RESUME_SCAN_PARAM", resumeScanTypeParam)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        binding = null
    }

    override fun checkScanPermission(filePath: String) {
        // The permission check uses a newly created PermissionHandler rather than the injected
        // one. If access is missing, the path is kept in pathToScan so the "startScan" callback
        // can scan it after the request.
        PermissionHandler().run {
            val fileAccessRequest = FileAccessRequest()
            val context = requireContext()
            if (checkPermissionGranted(context, fileAccessRequest))
                presenter.scanOnSideLoad(context, File(filePath))
            else {
                pathToScan = filePath
                requestDisclosurePermission(findNavController(), fileAccessRequest, "startScan")
            }
        }
    }

    @VisibleForTesting
    fun finishActivity() {
        activity?.finishAndRemoveTask()
    }

    override fun installSideLoadedApp() {
        context?.let { context ->
            if (FileUtilities.inSideLoadDirectory(sideLoadedFilePath)) {
                val workManager = WorkManager.getInstance(context)

                // Schedule worker for cleanup.
                workManager.scheduleCleanerWorker(30)
            }

            // getUriForFile throws when the file is outside the provider's configured paths. The
            // exception is logged and installation is skipped.
            try {
                val uri = FileProvider.getUriForFile(context, "de.melteza.mobilesecurity2.provider", File(sideLoadedFilePath))
                PackageManagerUtilities.requestInstallation(context, Intent(), uri)

            } catch (exception: Exception) {
                Log.error(Flow.SCAN, SideLoadFragment::class.java, "Failed to create file cause sideLoad path does not exist.", exception)
            }
        }
    }

    private fun getSideLoadedFilePath(context: Context, uri: Uri): String {
        // Tries the URI's real path first. If that comes back empty, the content is saved into the
        // side-load directory and that path is used. The field is also assigned here, as well as
        // by the caller.
        sideLoadedFilePath = FileUtilities.getUriRealPath(context, uri)
        if (sideLoadedFilePath.isEmpty())
            sideLoadedFilePath = FileUtilities.saveFileToSideLoadDirectory(context, uri)

        return sideLoadedFilePath
    }

    /**
     * Enqueues a one-time CleanerWorker tagged TAG_CLEAN_SIDELOAD. With delayInMin = 30 it runs no
     * earlier than 30 minutes after enqueueing, leaving time for the installation.
     */
    private fun WorkManager.scheduleCleanerWorker(delayInMin: Int) {
        val cleanUpWork = OneTimeWorkRequestBuilder<CleanerWorker>()
            .setInputData(getCleanUpData())
            .setInitialDelay(delayInMin.toLong(), TimeUnit.MINUTES)
            .addTag("TAG_CLEAN_SIDELOAD")
            .build()
        enqueue(cleanUpWork)

        Log.debug(
            Flow.SCAN,
            SideLoadFragment::class.java,
            "New side loaded apk clean up scheduled for: $sideLoadedFilePath with work ID: ${cleanUpWork.id}"
        )
    }

    /**
     * Packs the current sideLoadedFilePath under FILE_PATH_TO_CLEAN_UP_SIDELOAD as the worker's
     * input. The value is read when the request is built, not when the worker runs.
     */
    private fun getCleanUpData(): Data {
        val data = Data.Builder()
        data.putString("FILE_PATH_TO_CLEAN_UP_SIDELOAD", sideLoadedFilePath)
        return data.build()
    }

    companion object

}
