/*
 * Presenter for the dashboard screen that turns view events into calls on the scan, dashboard,
 * app-update and MDM collaborators and pushes results back to the view. The view is nullable and
 * cleared by detachView, so every view call uses a safe call and does nothing once the view is
 * detached. Scanning takes two steps: startScan filters existing infections and asks the view to
 * check permissions, and onScanPermissionsGranted then runs the scan. The presenter also passes
 * itself as the changelog callback in checkForChangelog.
 */
package de.melteza.mobilesecurity.dashboard.view

import android.content.Context
import de.melteza.ikaruswrapper.signatureUpdate.IkarusUpdateResult
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.changelog.AppUpdateInteractor
import de.melteza.mobilesecurity.changelog.ChangelogPojo
import de.melteza.mobilesecurity.dashboard.DashboardInteractor
import de.melteza.mobilesecurity.mdm.worker.MdmWorkerStarter
import de.melteza.mobilesecurity.scan.ScanInteractor

class DashboardPresenter constructor(
    private var view: IDashboardView?,
    private val scanInteractor: ScanInteractor,
    private val dashboardInteractor: DashboardInteractor,
    private val appUpdateInteractor: AppUpdateInteractor,
    private val mdmWorkerStarter: MdmWorkerStarter
): IDashboardPresenter, AppUpdateInteractor.ChangeLogsFoundCallback {
    /**
     * Changed only through setScanRunning; the presenter never sets it itself when a scan starts
     * or ends.
     */
    private var isScanRunning = false

    override fun startScan(context: Context) {
        scanInteractor.filterForExistingInfections(context)
        view?.checkScanPermissionGranted()
    }

    override fun startPeriodicUpdateWorker(context: Context) {
        dashboardInteractor.startPeriodicUpdateWorker(context)
    }

    override fun startInAppUpdateWorker(context: Context) {
        dashboardInteractor.startInAppUpdateWorker(context)
    }

    override fun cancelScan() {
        scanInteractor.cancelScan()
    }

    override fun onScanPermissionsGranted(context: Context) {
        scanInteractor.scan(context)
    }

    override fun onAppUpdate(corePreferences: CorePreferences) {
        corePreferences.setNewUpdateAvailable(false)
        view?.showAppUpdateDialog()
    }

    override fun checkForChangelog(flavor: String, versionCode: Int) {
        appUpdateInteractor.shouldShowChangelog(flavor, versionCode, this)
    }

    override fun onUpdateClicked(context: Context) {
        view?.startSignatureWorker()
        view?.scheduleLicenceCheckWorker()
        mdmWorkerStarter.startOneTimeSendSettingsWorker()
    }

    override fun isScanRunning(): Boolean {
        return isScanRunning
    }

    override fun setScanRunning(isScanRunning: Boolean) {
        this.isScanRunning = isScanRunning
    }

    override fun onSignaturesUpdateResult(result: IkarusUpdateResult) {
        view?.updateCards()
        view?.shownSignatureUpdateResultSnackBar(result)
    }

    override fun onLicenceCheckCallback(code: Int, url: String) {
        // Only codes 5724 and 5725 are handled, and any other code is ignored; for 5725 an empty
        // url leads to the support contact instead of the dialog.
        when (code) {
            5724 -> {
                view?.showTransferLicenseDialog()
            }
            5725 -> {
                if (url.isNotEmpty()) {
                    view?.showMyGDataDialog(url)
                } else {
                    view?.showContactSupport()
                }
            }
        }
    }

    override fun onNewChangeLogsFound(changes: List<ChangelogPojo>) {
        view?.showChangeLogs(changes)
    }

    override fun detachView() {
        view = null
    }

}
