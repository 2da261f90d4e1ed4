/*
 * Forwards scan requests to ScanInteractor and sends permission checks and scan outcomes back to
 * the view. With a null view, every view callback is skipped.
 */
package de.melteza.mobilesecurity.scan.sideload.view

import android.content.Context

import de.melteza.mobilesecurity.scan.ScanInteractor

import java.io.File

class SideLoadPresenter constructor(
    private val view: ISideLoadView?,
    private val scanInteractor: ScanInteractor
) {

    fun checkScanPermissions(filePath: String) {
        view?.checkScanPermission(filePath)
    }

    fun scanOnSideLoad(context: Context, file: File) {
        scanInteractor.scanOnSideLoad(context, file)
    }

    fun sideLoadScanFinishedClean() {
        view?.installSideLoadedApp()
    }

    fun sideLoadScanFinishedInfected() {
        view?.showInfection()
    }
}
