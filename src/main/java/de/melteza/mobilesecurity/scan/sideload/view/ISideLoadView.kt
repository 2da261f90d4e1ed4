/*
 * Callbacks that SideLoadPresenter drives for permission checks, clean installs and infections.
 */
package de.melteza.mobilesecurity.scan.sideload.view

interface ISideLoadView {

    fun installSideLoadedApp()
    fun showInfection()
    fun checkScanPermission(filePath: String)
}
