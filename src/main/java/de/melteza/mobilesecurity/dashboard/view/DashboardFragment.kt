/*
 * Drives the scan dashboard screen. User actions (the scan button, the signature-update menu item,
 * permission results) go to the injected presenter, which calls back through the IDashboardView
 * methods to render results. Scan events from WatcherService update the scan button's progress and
 * text. A missing-signatures event records which scan was requested, so it can be queued again
 * once the signature update worker stops running. License and signature work runs through
 * WorkManager and its results are fed back to the presenter. Open dialogs and the pending scan
 * type are saved in the instance state so they survive recreation.
 */
package de.melteza.mobilesecurity.dashboard.view

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar
import dagger.android.support.DaggerFragment
import de.melteza.ikaruswrapper.IkarusEngine
import de.melteza.ikaruswrapper.scan.AppScanRequest
import de.melteza.ikaruswrapper.scan.OnInstallScanRequest
import de.melteza.ikaruswrapper.scan.ScanRequest
import de.melteza.ikaruswrapper.scan.SideLoadScanRequest
import de.melteza.ikaruswrapper.scan.SystemScanRequest
import de.melteza.ikaruswrapper.signatureUpdate.IkarusNoInternet
import de.melteza.ikaruswrapper.signatureUpdate.IkarusNoUpdate
import de.melteza.ikaruswrapper.signatureUpdate.IkarusUpdateResult
import de.melteza.ikaruswrapper.signatureUpdate.IkarusUpdateSuccess
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.alib_permissions.data.request.FileAccessRequest
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.WatcherService
import de.melteza.mobilesecurity.activitylog.appcontrol.AppControlStateCard
import de.melteza.mobilesecurity.activitylog.base.CardViewBase
import de.melteza.mobilesecurity.activitylog.infections.InfectionStateCard
import de.melteza.mobilesecurity.activitylog.licensestate.LicenseStateCard
import de.melteza.mobilesecurity.activitylog.signatureupdatestate.SignatureUpdateStateCard
import de.melteza.mobilesecurity.activitylog.view.ActivityLogAdapter
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.changelog.ChangelogPojo
import de.melteza.mobilesecurity.databinding.FragmentScanDashboardBinding
import de.melteza.mobilesecurity.license.LicenseCheckWorker
import de.melteza.mobilesecurity.license.licensetransfer.view.LicenseErrorDialogs
import de.melteza.mobilesecurity.scan.ScanCancelledEvent
import de.melteza.mobilesecurity.scan.ScanErrorEvent
import de.melteza.mobilesecurity.scan.ScanNoSignatureEvent
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.scan.ScanProgressEvent
import de.melteza.mobilesecurity.scan.ScanResultEvent
import de.melteza.mobilesecurity.scan.signatures.SignaturesUpdateWorker
import de.melteza.mobilesecurity.update.UpdateCheckWorkerStarter
import de.melteza.mobilesecurity.util.WatcherServiceHelper
import de.melteza.mobilesecurity.util.connectivity.NetworkManager
import de.melteza.mobilesecurity2.R
import de.melteza.um.utils.Preferences
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest

class DashboardFragment : DaggerFragment(), IDashboardView,
        SharedPreferences.OnSharedPreferenceChangeListener {

    @Inject
    lateinit var scanPreferences: ScanPreferences

    @Inject
    lateinit var corePreferences: CorePreferences

    @Inject
    lateinit var dashboardPresenter: IDashboardPresenter

    @Inject
    lateinit var permissionHandler: PermissionHandler

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var securePreferences: SecurePreferences

    /**
     * Created on first use; only scheduleLicenceCheckWorker reads it, for the device management
     * URL.
     */
    private val preferences: Preferences by lazy {
        Preferences()
    }

    /**
     * Every access goes through a safe call, so UI updates that arrive while no view exists do
     * nothing.
     */
    private var binding: FragmentScanDashboardBinding? = null
    /**
     * Set when the menu is inflated; until then the running-state collector cannot enable or
     * disable the update item.
     */
    private var syncMenuItem: MenuItem? = null
    private var cancelScanDialog: Dialog? = null
    private var missingSignatureDialog: AlertDialog? = null

    /**
     * Holds the simple class name of a user-started scan that stopped for lack of signatures;
     * non-null means a scan is waiting to be queued again after the signature update.
     */
    private var resumeScanType: String? = null
    /**
     * Extra argument for the pending scan: the file path for a side-load scan or the package name
     * for an on-install scan, otherwise null.
     */
    private var resumeScanTypeParam: String? = null

    // ActivityLogs
    private var activityLogAdapter: ActivityLogAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Only on first creation, so recreation after a configuration change does not enqueue
        // another license check.
        if (savedInstanceState == null) {
            scheduleLicenceCheckWorker()
        }

        if (corePreferences.isNewUpdateAvailable()) {
            dashboardPresenter.onAppUpdate(corePreferences)
        }
        dashboardPresenter.startInAppUpdateWorker(requireContext())

        // Collects in the fragment's lifecycle scope, so scan events are also received while the
        // view is being recreated.
        observeScanEngine()
        // The "startScan" name matches the tag passed to requestDisclosurePermission in
        // checkScanPermissionGranted, so a granted request continues the scan through the
        // presenter.
        permissionHandler.registerCallback(this) { callback ->
            when (callback.callbackName) {
                "startScan" -> {
                    if (callback.success) {
                        dashboardPresenter.onScanPermissionsGranted(requireContext())
                    }
                }
                else -> Log.warn(Flow.PERMISSIONS, javaClass, "Unknown callback: ${callback.callbackName}")
            }
        }
    }

    override fun showChangeLogs(changeLogs: List<ChangelogPojo>) {
        // The changelog list is turned into an array to pass it as a navigation argument.
        val directions = DashboardFragmentDirections.dashboardToChangelogDialog(changeLogs.toTypedArray())
        findNavController().navigate(directions)
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentScanDashboardBinding.inflate(inflater)
        initScanButton()

        initializeActivityLogs()


        (requireActivity() as MenuHost).addMenuProvider(object : MenuProvider {
            // Keeps a reference to the update item so the worker-state collector can enable or
            // disable it.
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.dashboard, menu)
                syncMenuItem = menu.findItem(R.id.menu_dashboard_signature_update)
            }


            override fun onMenuItemSelected(item: MenuItem): Boolean {
                // Returning false for other items lets other menu providers handle them.
                return if (item.itemId == R.id.menu_dashboard_signature_update) {
                    dashboardPresenter.onUpdateClicked(requireContext())
                    true
                } else {
                    false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // Disables the update item while the signature worker runs. When it stops and a scan is
        // pending, the scan is queued again. Example: a user-started system scan finds no
        // signatures, so resumeScanType becomes "SystemScanRequest". The user taps Download, the
        // worker state goes true then false, and SystemScanRequest(true) is queued.
        viewLifecycleOwner.lifecycleScope.launch {
            SignaturesUpdateWorker.isWorkerRunningState.collectLatest { isRunning ->
                syncMenuItem?.isEnabled = !isRunning
                if (!isRunning && resumeScanType != null) {
                    resumeScanAfterSignatureUpdate()
                }
            }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // Each finished signature update result goes to the presenter, which decides what to
            // show.
            SignaturesUpdateWorker.workerResultFlow.collect {
                dashboardPresenter.onSignaturesUpdateResult(it)
            }
        }

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The pending scan fields are restored before the missing-signatures dialog is shown
        // again, so its cancel button can still clear them.
        savedInstanceState?.let {
            resumeScanType = it.getString(MISSING_SIGNATURES_RESUME_SCAN)
            resumeScanTypeParam = it.getString(MISSING_SIGNATURES_RESUME_SCAN_PARAM)

            if (it.getBoolean(MISSING_SIGNATURES_DIALOG_OPEN)) {
                showMissingSignatureDialog()
            }
            if (it.getBoolean(CANCEL_DIALOG_OPEN)) {
                context?.let { ctx -> showScanCancelledDialog(ctx) }
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Started only if not already running, because the scan event flow collected in
        // observeScanEngine comes from this service.
        startWatcherService()
        // Registered here and unregistered in onStop, so preference changes are only handled while
        // the fragment is started.
        corePreferences.registerPreferenceChangedListener(this)

        dashboardPresenter.startPeriodicUpdateWorker(requireContext())
    }

    override fun onResume() {
        super.onResume()

        // Marks the dashboard as visible while resumed; onPause clears the flag.
        corePreferences.setDashboardActivityActive(true)
        dashboardPresenter.checkForChangelog("download", 1000375)

        // Cards are refreshed on every resume so they reflect changes made on other screens.
        updateCards()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // True only when the dialog exists and is currently showing, so onViewCreated reopens it
        // after recreation.
        outState.putBoolean(CANCEL_DIALOG_OPEN, cancelScanDialog != null && cancelScanDialog!!.isShowing)
        outState.putBoolean(MISSING_SIGNATURES_DIALOG_OPEN, missingSignatureDialog != null && missingSignatureDialog!!.isShowing)
        outState.putString(MISSING_SIGNATURES_RESUME_SCAN, resumeScanType)
        outState.putString(MISSING_SIGNATURES_RESUME_SCAN_PARAM, resumeScanTypeParam)
    }

    private fun observeScanEngine() {
        lifecycleScope.launch {
            WatcherService.scanEvents.collect { event ->
                when (event) {
                    is ScanProgressEvent -> {
                        // Progress and the last scanned item are drawn on the scan button itself.
                        updateScanProgress(event.scanProgress.progress)
                        // A package name is preferred; the last file name is shown only when no
                        // package is given.
                        updateCurrentFileText(event.scanProgress.lastPackageScanned
                                ?: event.scanProgress.lastFileScanned)
                    }
                    is ScanCancelledEvent -> {
                        scanCanceled()
                    }
                    is ScanErrorEvent -> {
                        // TODO properly handle error
                        showSnackBar(R.string.scanlog_error_unknown)
                    }
                    is ScanResultEvent -> {
                        // Infected results open the result screen and stop the button's progress
                        // without success; clean results stop it with success.
                        if (event.isInfected) {
                            stopProgress(false)
                            findNavController().navigate(R.id.fragment_scan_result)
                        } else {
                            stopProgress(true)
                        }
                    }
                    is ScanNoSignatureEvent -> {
                        // Only user-started scans prompt for a signature download; background
                        // scans just stop the progress display.
                        if (event.scanRequest.isStartedByUser) {
                            // The simple class name is the key that constructScanRequest matches
                            // to rebuild the request.
                            resumeScanType = event.scanRequest::class.simpleName

                            // Only side-load and on-install requests carry an argument that must
                            // be kept; other requests need none.
                            when (event.scanRequest) {
                                is SideLoadScanRequest -> {
                                    resumeScanTypeParam = (event.scanRequest as SideLoadScanRequest).file.absolutePath
                                }
                                is OnInstallScanRequest -> {
                                    resumeScanTypeParam = (event.scanRequest as OnInstallScanRequest).packageName
                                }
                                else -> {}
                            }
                            showMissingSignatureDialog()
                        } else {
                            stopProgress(false)
                        }
                    }
                }
            }
        }
        // The running flag is forwarded on the IO dispatcher; the scan button reads it back
        // through isScanRunning.
        lifecycleScope.launch(Dispatchers.IO) {
            IkarusEngine.scanRunning.collect {
                dashboardPresenter.setScanRunning(it)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        corePreferences.setDashboardActivityActive(false)
    }

    override fun onStop() {
        // Unregistered before super.onStop, mirroring the registration in onStart.
        corePreferences.unregisterPreferenceChangedListener(this)
        super.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Detaches the view from the presenter on destroy, so later presenter callbacks do not
        // reach this fragment.
        dashboardPresenter.detachView()
    }

    private fun startWatcherService() {
        val watcherServiceHelper = WatcherServiceHelper()
        if (!watcherServiceHelper.isWatcherServiceRunning(requireContext()))
            WatcherService.start(requireContext())
    }

    private fun initScanButton() {
        binding?.btnScan?.setOnClickListener {
            // One button serves both actions: while a scan runs it asks for confirmation to
            // cancel, otherwise it starts a scan.
            if (dashboardPresenter.isScanRunning())
                showScanCancelledDialog(requireContext())
            else
                dashboardPresenter.startScan(requireContext())
        }
    }

    override fun onSharedPreferenceChanged(preferences: SharedPreferences?, s: String?) {
        // Reacts only to the update-available key, and only when its value is true.
        if (s == context?.getString(R.string.preference_key_update_available) ?: "") {
            if (preferences?.getBoolean(s, false) ?: false) dashboardPresenter.onAppUpdate(corePreferences)
        }
    }

    private fun showScanCancelledDialog(context: Context) {
        // The dialog is kept in a field so onSaveInstanceState can tell whether it is showing. It
        // cannot be dismissed by tapping outside it.
        cancelScanDialog = MaterialAlertDialogBuilder(context)
                .setTitle(R.string.scan_finished_dialog_title)
                .setBackground(AppCompatResources.getDrawable(context, R.drawable.dialog_background))
                .setMessage(R.string.scan_dialog_cancel_scan)
                .setCancelable(false)
                .setPositiveButton(R.string._ok) { dialog, _ ->
                    dashboardPresenter.cancelScan()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string._cancel) { dialog, _ ->
                    dialog.dismiss()
                }
                .create()
        cancelScanDialog?.show()
    }

    private fun updateCurrentFileText(fileName: String) {
        binding?.btnScan?.setText(fileName)
    }

    private fun scanCanceled() {
        binding?.btnScan?.stopProgress(false)

        // Shows a canceled message in a snackbar after stopping the progress display.
        val msg = requireContext().getString(R.string.scan_status_canceled)
        showSnackBar(msg)
    }

    private fun showMissingSignatureDialog() {
        // The fragment may be detached when a scan event arrives; without a context no dialog can
        // be built.
        if (context == null) {
            return
        }
        // Connectivity is checked once, when the dialog is built. It selects the message and
        // whether the download button is enabled.
        var connected : Boolean = networkManager.isConnectedToAnyNetwork()
        missingSignatureDialog = MaterialAlertDialogBuilder(context!!)
                .setTitle(R.string._app_name)
                .setBackground(AppCompatResources.getDrawable(context!!, R.drawable.dialog_background))
                .setMessage(if (connected) R.string.scan_missing_signatures else R.string.scan_dialog_missing_signature_no_internet)
                .setCancelable(false)
                .setPositiveButton(R.string._download) { dialog, _ ->
                    startSignatureWorker()
                    dialog.dismiss()
                }
                .setNegativeButton(R.string._cancel) { dialog, _ ->
                    dialog.dismiss()
                    // Canceling clears the pending scan, so a later stop of the signature worker
                    // does not queue it.
                    stopProgress(false)
                    resumeScanType = null
                    resumeScanTypeParam = null
                }
                .create()

        missingSignatureDialog?.show()
        // The button is disabled only after show(), because an AlertDialog creates its buttons
        // when it is shown.
        if (!connected) {
            missingSignatureDialog?.getButton(DialogInterface.BUTTON_POSITIVE)?.isEnabled = false
        }
    }

    /**
     * Rebuilds the pending request from the stored class name. Example: "OnInstallScanRequest"
     * with resumeScanTypeParam set to a package name gives OnInstallScanRequest(packageName,
     * true). A null or unknown name falls back to a system scan.
     */
    private fun constructScanRequest() : ScanRequest {
        return when (resumeScanType) {
            AppScanRequest::class.simpleName -> {
                 AppScanRequest(true)
            }
            SideLoadScanRequest::class.simpleName -> {
                 SideLoadScanRequest(File(this.resumeScanTypeParam?: ""), true)
            }
            OnInstallScanRequest::class.simpleName -> {
                OnInstallScanRequest(this.resumeScanTypeParam ?: "", true)
            }
            else -> {
                SystemScanRequest(true)
            }
        }
    }

    private fun resumeScanAfterSignatureUpdate() {
        // Returns without queueing when the fragment has no context.
        val context = getContext()?: return

        lifecycleScope.launch(Dispatchers.IO) {
            IkarusEngine.queueScan(context, constructScanRequest())
            // Cleared after queueing, so the next time the worker stops the scan is not queued a
            // second time.
            resumeScanType = null
            resumeScanTypeParam = null
        }
    }

    override fun checkScanPermissionGranted() {
        val permissionHandler = PermissionHandler()
        val fileAccessRequest = FileAccessRequest()

        // If file access is already granted the scan continues at once. Otherwise a disclosure
        // screen requests it, and the result arrives in the callback registered in onCreate.
        if (permissionHandler.checkPermissionGranted(requireContext(), fileAccessRequest))
            dashboardPresenter.onScanPermissionsGranted(requireContext())
        else
            permissionHandler.requestDisclosurePermission(findNavController(), fileAccessRequest, "startScan")
    }

    fun updateScanProgress(progress: Float) {
        this.binding?.btnScan?.setProgress(progress)
    }

    override fun shownSignatureUpdateResultSnackBar(result: IkarusUpdateResult) {
        // Maps each update result type to its message; any other result type shows the generic
        // error text.
        val msg = when (result) {
            is IkarusNoInternet -> {
                getString(R.string.signatures_update_error_no_connection)
            }
            is IkarusNoUpdate -> {
                getString(R.string.signatures_update_message_already_updated)
            }
            is IkarusUpdateSuccess -> {
                getString(R.string.signatures_update_message_succeed)
            }
            else -> {
                getString(R.string.signatures_update_error_unkown)
            }
        }
        showSnackBar(msg)
    }

    override fun showMyGDataDialog(url: String) {
        LicenseErrorDialogs.showMyGdataLicenseErrorDialog(requireContext(), url)
    }

    override fun showContactSupport() {
        // After the dialog's action, navigates to the settings graph and then to the account
        // sub-settings screen, so settings opens on the account page.
        LicenseErrorDialogs.showContactSupportDialog(requireContext()) {
            val navController = findNavController()
            navController.navigate(R.id.nav_graph_settings)
            navController.navigate(R.id.nav_subSettingsAccountFragment)
        }
    }

    override fun showTransferLicenseDialog() {
        // A license transfer uses the stored account credentials. Afterwards a new license check
        // is scheduled so the result reaches the dashboard.
        LicenseErrorDialogs.showTransferDialog(requireContext(), securePreferences.getAccountName(), securePreferences.getAccountPassword()) {
            scheduleLicenceCheckWorker()
        }
    }

    override fun updateCards() {
        activityLogAdapter?.updateAllCards()
    }

    override fun showAppUpdateDialog() {
        findNavController().navigate(R.id.dialog_app_update)
    }

    override fun scheduleLicenceCheckWorker() {
        // Observed with the activity as lifecycle owner. When the work finishes, its
        // "ServerStatus" output (0 if absent) and the device management URL go to the presenter,
        // and the cards are refreshed. REPLACE drops any license check still queued under the same
        // name.
        LicenseCheckWorker.scheduleInstantLicenceCheckWorker(ExistingWorkPolicy.REPLACE, requireContext()).observe(requireActivity()) { workInfo ->
            if (workInfo != null && workInfo.state.isFinished) {
                val code = workInfo.outputData.getInt("ServerStatus", 0)
                Log.debug(Flow.AUTH, DashboardFragment::class.java, "LicenseCheckWorker returned with code: $code")
                dashboardPresenter.onLicenceCheckCallback(code, preferences.deviceManagementUrl)
                activityLogAdapter?.updateAllCards()
            }
        }
    }

    override fun startSignatureWorker() {
        val builder = OneTimeWorkRequest.Builder(SignaturesUpdateWorker::class.java)
        // The worker runs only when a network connection is available.
        builder.setConstraints(Constraints(NetworkType.CONNECTED))
        val signatureUpdateWorkRequest = builder.build()
        context?.let {
            // KEEP ignores a new request while one with the same unique name is still queued or
            // running, so repeated taps start only one update.
            WorkManager.getInstance(it).enqueueUniqueWork(
                    SIGNATURES_WORKER_TAG,
                    ExistingWorkPolicy.KEEP,
                    signatureUpdateWorkRequest)

            // An app update check is also started with each signature update request.
            UpdateCheckWorkerStarter.startOneTimeUpdateCheckWorker(it, 5)
        }
    }

    private fun stopProgress(success: Boolean) {
        binding?.btnScan?.stopProgress(success)
    }

    fun showSnackBar(resId: Int) {
        showSnackBar(requireContext().getString(resId))
    }

    private fun showSnackBar(msg: String) {
        view?.let {
            // With a positive custom duration, Snackbar treats the value as milliseconds, so the
            // message stays for eight seconds.
            Snackbar.make(it, msg, 8000)
                    .setTextColor(ContextCompat.getColor(it.context, R.color.textOnSecondary))
                    .show()
        }
    }

    private fun initializeActivityLogs() {
        // all Card View classes added/removed here
        val cards: Array<CardViewBase> = arrayOf(
                LicenseStateCard(requireContext()),
                InfectionStateCard(requireContext()),
                SignatureUpdateStateCard(requireContext()),
                AppControlStateCard(requireContext()))

        // The adapter receives the card array in this order, and updateCards refreshes all of
        // these cards.
        activityLogAdapter = ActivityLogAdapter(requireActivity(), cards)
        // Cards are laid out in two columns.
        val layoutManager: GridLayoutManager = GridLayoutManager(requireContext(), 2)

        binding?.recyclerViewActivityLog?.apply {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            adapter = activityLogAdapter
        }

    }

    /**
     * Bundle keys for the saved dialog and pending scan state, plus the unique work name used for
     * the signature update.
     */
    companion object {
        private const val MISSING_SIGNATURES_DIALOG_OPEN: String = "MISSING_SIGNATURES_DIALOG_OPEN"
        private const val MISSING_SIGNATURES_RESUME_SCAN: String = "MISSING_SIGNATURES_RESUME_SCAN"
        private const val MISSING_SIGNATURES_RESUME_SCAN_PARAM: String = "MISSING_SIGNATURES_RESUME_SCAN_PARAM"
        private const val CANCEL_DIALOG_OPEN: String = "CANCEL_DIALOG_OPEN"
        private const val SIGNATURES_WORKER_TAG: String = "SIGNATURES_WORKER_TAG"
    }
}
