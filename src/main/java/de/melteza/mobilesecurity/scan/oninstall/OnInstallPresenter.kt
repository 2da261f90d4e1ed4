/*
 * Implements the on-install contract without holding state. A scan request goes straight to the
 * supplied interactor with the given path. Missing permissions are reported to the user as a
 * notification.
 */
package de.melteza.mobilesecurity.scan.oninstall

import android.content.Context

import de.melteza.mobilesecurity.notification.NotificationHandler
import de.melteza.mobilesecurity.notification.notifications.ScanPermissionsNotGrantedNotification
import de.melteza.mobilesecurity.scan.IScanInteractor

class OnInstallPresenter : IOnInstallPresenter {

    override fun scanOnInstall(context: Context, scanInteractor: IScanInteractor, scanPath: String) {
        scanInteractor.scanOnInstall(context, scanPath)
    }

    override fun onScanPermissionsNotGranted(context: Context) {
        // A new handler is obtained for each call, and the same context is used both to create it
        // and to show the notification.
        NotificationHandler.newInstance(context)
                .show(context, ScanPermissionsNotGrantedNotification(context))
    }
}
