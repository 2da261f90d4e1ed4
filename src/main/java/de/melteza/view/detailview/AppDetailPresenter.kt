/*
 * Defines the operations the app detail screen asks of its presenter: loading details and
 * permissions, deleting or locking an app, and unlocking it by PIN or biometrics. The database,
 * interactor and preferences are passed into each call rather than held by the presenter.
 */
package de.melteza.view.detailview

import android.net.Uri
import androidx.fragment.app.FragmentActivity
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.packagemanager.AppDetailInteractor
import de.melteza.protection.database.b2c.AppControlDatabase

interface AppDetailPresenter {

    fun loadAppDetails(appDetailInteractor: AppDetailInteractor, appPackageName: String)
    fun deleteApp(activity: FragmentActivity, packageChangeUri: Uri)
    fun isAppInstalled(appPackageName: String): Boolean
    fun saveAppIntoDatabase(appDetailInteractor: AppDetailInteractor, appControlDatabase: AppControlDatabase, appPackageName: String)
    fun verifyPIN(appControlDatabase: AppControlDatabase, appDetailInteractor: AppDetailInteractor, securePreferences: SecurePreferences, appPackageName: String, enteredPIN: String)
    fun onBiometricsUnlock(appControlDatabase: AppControlDatabase, appDetailInteractor: AppDetailInteractor, appPackageName: String)
    fun loadPermissions(appDetailInteractor: AppDetailInteractor, appPackageName: String)
}
