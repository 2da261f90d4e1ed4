/*
 * Drives an app-protection list screen by handing work to a PackageInteractor and pushing results
 * to a nullable AppItemListView. Every collaborator arrives as a method argument, so the view
 * reference is the only state the class holds. Every view call is a safe call, so once detachView
 * clears the reference, results are dropped. Loading installed apps runs on the IO dispatcher, and
 * the code switches to the main dispatcher before it touches the view.
 */
package de.melteza.protection.view

import android.content.Context
import android.view.View

import de.melteza.AppControlPreferences
import de.melteza.lockdetection.AppControlUsageStatisticsHandler
import de.melteza.lockdetection.ProtectionHandler
import de.melteza.lockdetection.UsageStatisticsPermissionChecker
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.packagemanager.AppItem
import de.melteza.packagemanager.AppItem.Companion.ofInstalledApp
import de.melteza.packagemanager.PackageInteractor
import de.melteza.protection.database.b2c.AppControlDataBase
import de.melteza.protection.database.b2c.entities.ProtectedApp

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppControlPresenterImpl(var view: AppItemListView?) {

    /**
     * The list is hidden and progress is shown before the coroutine starts. The list becomes
     * visible only after compareAppsWithProtectedApps has received the apps, and the filter is
     * reapplied last.
     */
    fun getInstalledApps(
        packageInteractor: PackageInteractor,
        coroutineScope: CoroutineScope,
        ioDispatcher: CoroutineDispatcher,
        mainDispatcher: CoroutineDispatcher
    ) {
        view?.setListVisibility(View.INVISIBLE)
        view?.setProgressVisibility(View.VISIBLE)
        coroutineScope.launch(ioDispatcher) {

            val installedApps =
                packageInteractor.getAllLaunchableActivities().map { ofInstalledApp(it) }

            // Keeps every view update on the dispatcher the caller supplies as main, rather than
            // on the IO worker.
            withContext(mainDispatcher) {
                view?.compareAppsWithProtectedApps(installedApps)
                view?.setProgressVisibility(View.GONE)
                view?.setListVisibility(View.VISIBLE)
                view?.applyFilterList()
            }
        }
    }

    fun getSelectedApps(packageInteractor: PackageInteractor, appItemList: List<AppItem>): List<AppItem> {
        return packageInteractor.filterForProtectionSelectedApps(appItemList)
    }

    fun saveAppsIntoDatabase(
        packageInteractor: PackageInteractor,
        database: AppControlDataBase?,
        appItemList: List<AppItem>
    ) {
        packageInteractor.saveAppsIntoDatabase(database, appItemList)
    }

    fun deleteAppsFromDatabase(
        packageInteractor: PackageInteractor,
        database: AppControlDataBase?,
        appItemList: List<AppItem>
    ) {
        packageInteractor.deleteAppFromDatabase(database, appItemList)
    }

    /**
     * Only the items the interactor returns have their badges redrawn, not the whole list.
     */
    fun setAppsAsProtected(packageInteractor: PackageInteractor, apps: List<AppItem>, selectedApps: List<AppItem>) {
        val appsToUpdate = packageInteractor.setAppsAsProtected(apps, selectedApps)
        view?.updateProtectionBadgeVisibility(appsToUpdate)
    }

    fun setAppsAsUnprotected(packageInteractor: PackageInteractor, apps: List<AppItem>, selectedApps: List<AppItem>) {
        val appsToUpdate = packageInteractor.setAppsAsUnprotected(apps, selectedApps)
        view?.updateProtectionBadgeVisibility(appsToUpdate)
    }

    fun loadProtectedAppsFromDatabase(
        packageInteractor: PackageInteractor,
        database: AppControlDataBase?,
        appControlPreferences: AppControlPreferences
    ) {
        val protectedApps =
            packageInteractor.getAllProtectedAppsFromDatabase(database)
        view?.filterProtectedApps(protectedApps)
    }

    fun filterProtectedApps(
        packageInteractor: PackageInteractor,
        apps: List<AppItem>,
        allProtectedAppsFromDatabase: List<ProtectedApp>?
    ) {
        // The return value is ignored, so showApps receives the same apps list after
        // markAppsAsProtected has run on it. Passing false means the view is not asked to refresh
        // its RecyclerView.
        packageInteractor.markAppsAsProtected(allProtectedAppsFromDatabase, apps)
        view?.showApps(apps, updateRecyclerView = false)
    }

    /**
     * A valid PIN leads straight to unprotectApps. Any other PIN only shows the error.
     */
    fun verifyPin(
        packageInteractor: PackageInteractor,
        securePreferences: SecurePreferences,
        pinToVerify: String
    ) {
        if (packageInteractor.isPinValid(securePreferences, pinToVerify)) {
            view?.unprotectApps()
        } else {
            view?.showInvalidPinError()
        }
    }

    /**
     * Shows the dialog only when the interactor reports the selection as protected; otherwise the
     * view is not called.
     */
    fun checkSelectedAppsAreProtected(packageInteractor: PackageInteractor, selectedApps: List<AppItem>) {
        if (packageInteractor.areSelectedAppsProtected(selectedApps)) {
            view?.showUnprotectAppDialog()
        }
    }

    fun checkPermissionState(
        appControlPreferences: AppControlPreferences,
        usageStatisticsHandler: AppControlUsageStatisticsHandler,
        usageStatisticsPermissionChecker: UsageStatisticsPermissionChecker,
        protectionHandler: ProtectionHandler,
        applicationContext: Context,
        securePreferences: SecurePreferences
    ) {
        // The account check comes first, so an unregistered account gets onAccountInvalid and the
        // permission checks are skipped. Setup is reported as incomplete if usage access, the
        // overlay permission or the setup flag is missing. If all three pass, the view hears
        // nothing.
        if (securePreferences.getAccountState() != AccountState.REGISTERED) {
            view?.onAccountInvalid()
        } else if (!usageStatisticsPermissionChecker.isUsageStatisticsPermissionGranted() ||
            !protectionHandler.isOverDrawPermissionGranted(applicationContext) ||
            !appControlPreferences.isSetupCompleted()
        ) {
            view?.updateSetupNotCompleted()
        }
    }

    fun onBiometricsUnlock(
        packageInteractor: PackageInteractor,
        appControlPreferences: AppControlPreferences
    ) {
        // Biometric success has the same outcome as a valid PIN in verifyPin.
        view?.unprotectApps()
    }

    fun detachView() {
        view = null
    }
}
