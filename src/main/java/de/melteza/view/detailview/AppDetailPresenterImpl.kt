/*
 * Mediates between the app detail view and the package and app-detail interactors. Each method
 * does one interactor call and then tells the view which state to show. Unlocking an app removes
 * its entry from the app control database, and the permission result decides which delete click
 * handler the view uses.
 */
package de.melteza.view.detailview

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.PermissionGroup
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.packagemanager.AppDetailInteractor
import de.melteza.packagemanager.PackageInteractor
import de.melteza.protection.database.b2c.AppControlDatabase

class AppDetailPresenterImpl(
    private val view: AppDetailView,
    private val packageInteractor: PackageInteractor
) : AppDetailPresenter {

    /**
     * An app that is no longer installed sends the view back to the app control screen instead of
     * showing details.
     */
    override fun loadAppDetails(interactor: AppDetailInteractor, packageName: String) {
        if (isAppInstalled(packageName)) {
            val appDetails = interactor.getApplicationInfo(packageName)
            view.showAppDetails(appDetails)
        } else {
            view.redirectToAppControlFragment()
        }
    }

    override fun deleteApp(activity: FragmentActivity, uri: Uri) {
        packageInteractor.deleteApp(activity, uri)
    }

    override fun isAppInstalled(packageName: String) = packageInteractor.isAppInstalled(packageName)

    override fun saveAppIntoDatabase(appDetailInteractor: AppDetailInteractor, appControlDatabase: AppControlDatabase, appPackageName: String) {
        appDetailInteractor.saveAppToDatabase(appControlDatabase, appPackageName)
    }

    override fun verifyPIN(appControlDatabase: AppControlDatabase,
                           appDetailInteractor: AppDetailInteractor,
                           securePreferences: SecurePreferences,
                           packageName: String,
                           enteredPIN: String) {
        // Only a matching PIN removes the app from the database and confirms the unlock. A wrong
        // PIN changes nothing.
        if (appDetailInteractor.isEnteredPinEqualsSavedPin(securePreferences, enteredPIN)) {
            appDetailInteractor.deleteAppFromDatabase(appControlDatabase, packageName)
            view.appUnlockConfirmed()
        } else {
            view.showInvalidPinError()
        }
    }

    /**
     * Biometric success skips the PIN check and unlocks directly.
     */
    override fun onBiometricsUnlock(appControlDatabase: AppControlDatabase, appDetailInteractor: AppDetailInteractor, packageName: String) {
        appDetailInteractor.deleteAppFromDatabase(appControlDatabase, packageName)
        view.appUnlockConfirmed()
    }

    /**
     * Splits the permission map into granted and denied sets by value. An entry whose value is
     * neither true nor false lands in neither set.
     */
    override fun loadPermissions(appDetailInteractor: AppDetailInteractor, packageName: String) {
        val permissions = appDetailInteractor.loadPermissions(packageName)

        val granted = permissions
            .filterValues { it == true }
            .keys


        val denied = permissions
            .filterValues { it == false }
            .keys

        view.showPermissions(granted, denied)

        // A granted device admin permission switches the view to the delete-not-possible click
        // handler.
        if (granted.contains(PermissionGroup.DEVICE_ADMIN)) {
            view.useDeleteNotPossibleClickListener()
        } else {
            view.useDeleteClickListener()
        }
    }
}
