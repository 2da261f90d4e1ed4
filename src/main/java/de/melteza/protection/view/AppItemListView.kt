/*
 * Callbacks that AppControlPresenterImpl drives. The two visibility setters take android View
 * visibility constants, and the other methods receive data to display or the results of PIN,
 * permission and account checks.
 */
package de.melteza.protection.view

import de.melteza.packagemanager.AppItem
import de.melteza.protection.database.b2c.entities.ProtectedApp

interface AppItemListView {

    fun compareAppsWithProtectedApps(installedApps: List<AppItem>)

    fun setListVisibility(visible: Int)

    fun setProgressVisibility(gone: Int)

    fun applyFilterList()

    fun updateProtectionBadgeVisibility(appsToUpdate: List<AppItem>)

    fun filterProtectedApps(protectedApps: List<ProtectedApp>)

    fun showApps(apps: List<AppItem>, updateRecyclerView: Boolean)

    fun showInvalidPinError()

    fun unprotectApps()

    fun onAccountInvalid()

    fun updateSetupNotCompleted()

    fun showUnprotectAppDialog()
}
