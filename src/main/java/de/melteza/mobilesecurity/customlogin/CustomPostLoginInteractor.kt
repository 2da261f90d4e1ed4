package de.melteza.mobilesecurity.customlogin

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.launcher.login.ICustomPostLoginInteractor
import de.melteza.mobilesecurity.scan.ScanPreferences

/**
 * The custom (business) login's post-login step; this flavor has no custom login, so the end of a
 * login is only logged, as CustomRootActivity does.
 */
class CustomPostLoginInteractor(private val scanPreferences: ScanPreferences) : ICustomPostLoginInteractor {

    /**
     * isCustomLoginPending is only logged. Nothing else happens, whether it is true or false.
     */
    override fun onLoginComplete(isCustomLoginPending: Boolean) {
        Log.debug(Flow.AUTH, CustomPostLoginInteractor::class.java, "Login complete ($isCustomLoginPending), no custom login in this flavor.")
    }
}
