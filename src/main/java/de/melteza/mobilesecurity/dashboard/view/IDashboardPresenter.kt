/*
 * Contract between the dashboard view and its presenter, extending BasePresenter. It covers
 * scanning with a permission step, signature and app update results, licence check callbacks,
 * changelog checks, and a scan-running flag that the presenter stores for the view.
 */
package de.melteza.mobilesecurity.dashboard.view

import android.content.Context
import de.melteza.ikaruswrapper.signatureUpdate.IkarusUpdateResult
import de.melteza.mobilesecurity.base.CorePreferences
import de.melteza.mobilesecurity.base.view.BasePresenter

interface IDashboardPresenter: BasePresenter{
    fun startScan(context: Context)
    fun onSignaturesUpdateResult(result: IkarusUpdateResult)
    fun startPeriodicUpdateWorker(context: Context)
    fun startInAppUpdateWorker(context: Context)
    fun onScanPermissionsGranted(context: Context)
    fun cancelScan()
    fun onAppUpdate(corePreferences: CorePreferences)
    fun onUpdateClicked(context: Context)
    fun onLicenceCheckCallback(code: Int, url: String)
    fun isScanRunning(): Boolean
    fun setScanRunning(isScanRunning: Boolean)
    fun checkForChangelog(flavor: String, versionCode: Int)
}
