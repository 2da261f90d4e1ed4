/*
 * Turns SideLoadActivity on or off in the package manager based on the build flavor and the
 * account state. setupSideLoadComponent picks the state, and the private helper applies it. In the
 * two store-managed flavors it only logs, so the component keeps whatever state it already had.
 */
package de.melteza.mobilesecurity.scan.sideload

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager

import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.scan.sideload.view.SideLoadActivity

class SideLoadScan(private val context: Context) {

    fun setupSideLoadComponent(flavor: String, accountState: AccountState) {
        if (FlavorDecider.isGoogle(flavor) || FlavorDecider.isGoogleFreemium(flavor)) {
            Log.info(
                Flow.SCAN,
                SideLoadScan::class.java,
                "Did not activate SideLoadActivity in store managed flavors."
            )
        } else {
            // Unregistered accounts get no side load scan
            if (accountState == AccountState.UNREGISTERED) {
                setComponentEnabledSetting(PackageManager.COMPONENT_ENABLED_STATE_DISABLED)
            } else {
                setComponentEnabledSetting(PackageManager.COMPONENT_ENABLED_STATE_ENABLED)
            }
        }
    }

    private fun setComponentEnabledSetting(state: Int) {
        val componentName = ComponentName(context, SideLoadActivity::class.java)
        val pm = context.packageManager
        // DONT_KILL_APP keeps the running process alive while the component state changes. A
        // disabled activity is no longer resolved for intents.
        pm.setComponentEnabledSetting(componentName, state, PackageManager.DONT_KILL_APP)
    }
}
