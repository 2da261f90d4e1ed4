/*
 * Scans a newly added package when on-install scanning is enabled. onReceive first calls inject
 * and then checks the scan preference. It then keeps only the package-added action and takes the
 * package name from the intent data. It passes that name to the presenter, calling scanOnInstall
 * when file access is granted and onScanPermissionsNotGranted otherwise.
 */
package de.melteza.mobilesecurity.scan.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils

import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.alib_permissions.data.request.FileAccessRequest
import de.melteza.mobilesecurity.di.custom.inject
import de.melteza.mobilesecurity.scan.ScanInteractor
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.scan.oninstall.IOnInstallPresenter
import de.melteza.mobilesecurity.scan.oninstall.OnInstallPresenter

import javax.inject.Inject

class PackageModifiedBroadcastReceiver : BroadcastReceiver() {

    companion object {
        private const val APP_INSTALL_ACTION = Intent.ACTION_PACKAGE_ADDED
    }

    @Inject
    lateinit var scanInteractor: ScanInteractor

    private var presenter: IOnInstallPresenter = OnInstallPresenter()

    override fun onReceive(context: Context, intent: Intent) {
        // Called before any other step, because scanInteractor is lateinit and is read later in
        // checkScanPermissionGranted.
        inject(context)

        if (!ScanPreferences(context).isOnInstallScanEnabled()) {
            return
        }

        val action: String = getIntentAction(intent)
        // The comparison ignores case. Any other action, or a missing one that getIntentAction
        // turns into an empty string, ends the call with no effect.
        if (action.equals(APP_INSTALL_ACTION, ignoreCase = true)) {
            var installingPackageName: String = getIntentPackageName(intent)
            checkScanPermissionGranted(context, installingPackageName)
        }
    }

    private fun checkScanPermissionGranted(context: Context, installingPackageName: String) {
        if (PermissionHandler().checkPermissionGranted(context, FileAccessRequest())) {
            //permission is granted
            presenter.scanOnInstall(context, scanInteractor, installingPackageName)
        } else {
            presenter.onScanPermissionsNotGranted(context)
        }
    }

    private fun getIntentPackageName(intent: Intent?): String {
        if (intent == null) return ""
        val intentDataString = intent.dataString
        // Drops the first eight characters, which is the length of the 'package:' prefix. For
        // example, 'package:com.example.app' yields 'com.example.app', and data of exactly eight
        // characters yields an empty name.
        return if (intentDataString != null && !TextUtils.isEmpty(intentDataString) && intentDataString.length >= 8) {
            intentDataString.substring(8) // remove 'package:' string
        } else ""
    }

    private fun getIntentAction(intent: Intent?): String {
        return intent?.action ?: ""
    }
}
