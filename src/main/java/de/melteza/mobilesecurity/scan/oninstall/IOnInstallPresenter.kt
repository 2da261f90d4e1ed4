/*
 * Contract for reacting to an app install: scan a given path, or report that scan permissions are
 * missing.
 */
package de.melteza.mobilesecurity.scan.oninstall

import android.content.Context

import de.melteza.mobilesecurity.scan.IScanInteractor

interface IOnInstallPresenter {
    fun scanOnInstall(context: Context, scanInteractor: IScanInteractor, scanPath: String)
    fun onScanPermissionsNotGranted(context: Context)
}
