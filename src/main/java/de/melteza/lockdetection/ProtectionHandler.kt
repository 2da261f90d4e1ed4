/*
 * Starts BlockScreenService or LockScreenService for a package, passing its name under the
 * PACKAGE_NAME extra. It does so only when none of the lock, block or recovery screens is flagged
 * as running in LockScreenCoordinator. The block screen also needs the caller's shouldStart flag,
 * while the lock screen needs overlay permission, completed setup and a REGISTERED account state.
 * When a condition fails, either method only logs and returns.
 */
package de.melteza.lockdetection

import android.content.Context
import android.content.Intent
import android.provider.Settings

import de.melteza.AppControlPreferences
import de.melteza.blockscreen.BlockScreenService
import de.melteza.lockscreen.LockScreenCoordinator
import de.melteza.lockscreen.LockScreenService
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

class ProtectionHandler {

    fun startBlockScreen(context: Context, packageName: String, shouldStart: Boolean) {
        Log.debug(
            Flow.APP_CONTROL,
            ProtectionHandler::class.java,
            "Trying to start BlockScreen for $packageName."
        )
        // The caller's decision is checked first, so the coordinator flags are read only when it
        // is true.
        if (shouldStart &&
            !LockScreenCoordinator.isLockScreenRunning.get() &&
            !LockScreenCoordinator.isBlockScreenRunning.get() &&
            !LockScreenCoordinator.isRecoveryRunning.get()
        ) {
            Log.debug(
                Flow.APP_CONTROL,
                ProtectionHandler::class.java,
                "BlockScreen started."
            )
            Intent(context, BlockScreenService::class.java).apply {
                // The extra key is a bare string, so it has to match the key the receiving service
                // reads.
                putExtra("PACKAGE_NAME", packageName)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.also {
                context.startService(it)
            }
        }
    }

    fun startLockScreen(context: Context, packageName: String) {
        Log.debug(
            Flow.APP_CONTROL,
            ProtectionHandler::class.java,
            "Trying to start LockScreen for $packageName. isRunning: ${LockScreenCoordinator.isLockScreenRunning.get()}"
        )
        val appControlPreferences = AppControlPreferences(context)
        val securePreferences = SecurePreferences.getInstance(context)
        // Overlay permission is tested first, but both preference objects above are created even
        // when it fails.
        if (Settings.canDrawOverlays(context) &&
            appControlPreferences.isSetupCompleted() &&
            securePreferences.accountState == AccountState.REGISTERED &&
            !LockScreenCoordinator.isLockScreenRunning.get() &&
            !LockScreenCoordinator.isBlockScreenRunning.get() &&
            !LockScreenCoordinator.isRecoveryRunning.get()
        ) {
            Log.debug(
                Flow.APP_CONTROL,
                ProtectionHandler::class.java,
                "LockScreen started."
            )
            Intent(context, LockScreenService::class.java).apply {
                putExtra("PACKAGE_NAME", packageName)
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }.also {
                context.startService(it)
            }
        }
    }
}
