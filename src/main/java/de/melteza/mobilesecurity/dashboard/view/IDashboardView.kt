/*
 * Callbacks the dashboard presenter calls on its view: refreshing cards, showing result snackbars,
 * dialogs and changelogs, running the scan permission check, and starting the signature and
 * licence check workers.
 */
package de.melteza.mobilesecurity.dashboard.view

import de.melteza.ikaruswrapper.signatureUpdate.IkarusUpdateResult
import de.melteza.mobilesecurity.changelog.ChangelogPojo

interface IDashboardView{
    fun updateCards()
    fun shownSignatureUpdateResultSnackBar(result: IkarusUpdateResult)
    fun checkScanPermissionGranted()
    fun showAppUpdateDialog()
    fun showMyGDataDialog(url: String)
    fun showContactSupport()
    fun showTransferLicenseDialog()
    fun showChangeLogs(changes: List<ChangelogPojo>)
    fun startSignatureWorker()
    fun scheduleLicenceCheckWorker()
}
