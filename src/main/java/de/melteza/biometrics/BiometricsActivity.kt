/*
 * Shows a biometric prompt over a locked app and, on success, marks that app unlocked in the
 * database and launches it. The package comes from the "package_to_open" intent extra, and
 * onResume opens the prompt through BiometricsDialog only when the dialogOpen flag is clear. On
 * success the activity clears that flag and the shared recovery flag on LockScreenCoordinator,
 * saves the row, starts the package and removes the task. On error it shows the message, then
 * after 2.5 seconds restarts the lock screen for the stored protected package and removes the
 * task.
 */
package de.melteza.biometrics

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricPrompt
import de.melteza.AppControlPreferences
import de.melteza.appcontrol.R
import de.melteza.appcontrol.databinding.ActivityPasswordRecoveryBinding
import de.melteza.lockdetection.ProtectionHandler
import de.melteza.lockscreen.LockScreenCoordinator
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.protection.database.b2c.AppControlDatabase
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking

class BiometricsActivity : AppCompatActivity() {

    private var biometricDialog: BiometricsDialog? = null
    private lateinit var viewBinding: ActivityPasswordRecoveryBinding
    private var packageToStart: String? = null
    /**
     * Set while a prompt is showing so that a second resume does not stack another prompt; cleared
     * on success, error and pause.
     */
    private val dialogOpen: AtomicBoolean = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewBinding = ActivityPasswordRecoveryBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)

        hideError()

        // A null value only triggers the fallback below; the activity keeps running, and on
        // success the let block in onAuthSuccess skips unlocking and launching.
        packageToStart = intent.getStringExtra("package_to_open")
        if (packageToStart == null) {
            Log.error(
                Flow.APP_CONTROL,
                BiometricsActivity::class.java,
                "Package name must not be null. Starting LockScreenService again."
            )

            //fallback is the last protected package name
            ProtectionHandler().startLockScreen(applicationContext, AppControlPreferences(applicationContext).getProtectedPackageName())
        }

        // Back removes the whole task rather than only this activity.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                Log.debug(Flow.APP_CONTROL, BiometricsActivity::class.java,"onBackPress: kill activity")
                this@BiometricsActivity.finishAndRemoveTask()
            }
        }
        onBackPressedDispatcher.addCallback(this, callback)
    }

    private fun hideError() {
        viewBinding.imageViewErrorSign.visibility = View.GONE
        viewBinding.textViewMessage.visibility = View.GONE
        viewBinding.textViewMessage.text = ""
    }

    override fun onResume() {
        super.onResume()
        Log.debug(Flow.APP_CONTROL, BiometricsActivity::class.java,"onResume started")

        // Posting with zero delay defers the check until the current main-thread work, including
        // the rest of resume, has finished.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            val isDialogOpen = dialogOpen.get()
            Log.debug(
                Flow.APP_CONTROL,
                BiometricsActivity::class.java,
                "onResume: dialog open: $isDialogOpen"
            )
            if (!isDialogOpen) {
                showBiometricsPrompt()
            }
        }, 0)
    }

    private fun showBiometricsPrompt() {

        dialogOpen.set(true)
        biometricDialog = BiometricsDialog(this)

        // Both callbacks run on the main executor chosen in BiometricsDialog, so they can update
        // views directly.
        val callback = object : BiometricPrompt.AuthenticationCallback() {
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                super.onAuthenticationError(errorCode, errString)
                Log.debug(Flow.APP_CONTROL, BiometricsActivity::class.java,"biometricsDialog: onError$errString")
                onAuthError(errString.toString())
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                super.onAuthenticationSucceeded(result)
                // Failures from the database write or the app launch are logged here instead of
                // propagating out of the prompt callback.
                try {
                    Log.debug(Flow.APP_CONTROL, BiometricsActivity::class.java,"biometricsDialog: success")
                    onAuthSuccess()
                } catch (e: Exception) {
                    Log.error(Flow.APP_CONTROL, BiometricsActivity::class.java,"Could not unlock app.", e)
                }
            }
        }

        val dialogTitle: String = this.getString(R.string.lockscreen_channel_name)
        val subtitle = getString(R.string.unlock_app_biometric_subtitle)
        val negativeButtonText = getString(R.string.unlock_app_biometric_negative_button)
        biometricDialog!!.showDialog(
            callback,
            dialogTitle,
            subtitle,
            negativeButtonText
        )

    }

    private fun onAuthError(error: String) {
        // Clearing the flag first lets a later resume open a new prompt while the error is still
        // shown.
        dialogOpen.set(false)
        showError(error)

        // The 2500 ms delay keeps the error visible before the lock screen is restarted and this
        // task is removed.
        Handler(Looper.getMainLooper()).postDelayed(Runnable {
            ProtectionHandler().startLockScreen(applicationContext, AppControlPreferences(applicationContext).getProtectedPackageName())
            finishAndRemoveTask()
        }, 2500)
    }

    private fun showError(error: String) {
        var errorMessage = error
        // An empty error text from the prompt is replaced by the generic unknown-error string.
        if(errorMessage.isEmpty()) {
            errorMessage = getString(R.string.biometrics_unknown_error)
        }
        viewBinding.imageViewErrorSign.visibility = View.VISIBLE
        viewBinding.textViewMessage.visibility = View.VISIBLE
        viewBinding.textViewMessage.text = errorMessage
    }

    private fun onAuthSuccess() {
        dialogOpen.set(false)
        // Finishing the biometric path also resets the recovery flag shared through
        // LockScreenCoordinator.
        LockScreenCoordinator.isRecoveryRunning.set(false)

        packageToStart?.let {
            Log.debug(Flow.APP_CONTROL, BiometricsActivity::class.java,"Unlocking app: $it")

            unlockApp(it)
        }

        finishAndRemoveTask()
    }

    override fun onPause() {
        super.onPause()
        // Clearing dialogOpen here means the next onResume shows a fresh prompt instead of
        // assuming the old one is still up.
        dialogOpen.set(false)

        LockScreenCoordinator.isRecoveryRunning.set(false)
    }


    private fun unlockApp(packageName: String) {
        val db = AppControlDatabase.getInstance(applicationContext)

        // runBlocking holds the main thread until the read and save finish, so the unlocked state
        // is stored before the target app starts. A package with no stored row leaves the database
        // untouched but is still launched below.
        runBlocking {
            val protectedApp = db.protectedAppsDao().getProtectedAppWithPackageName(packageName) ?: return@runBlocking
            protectedApp.isUnlocked = true

            db.protectedAppsDao().saveProtectedApp(protectedApp)
        }


        // Empty names and this app's own package are not launched. getLaunchIntentForPackage
        // returns null when the package has no launcher entry, and then nothing starts.
        if (packageName.isNotEmpty() && packageName != applicationContext.packageName) {
            val i: Intent? = applicationContext.getPackageManager().getLaunchIntentForPackage(packageName)
            if (i != null) {
                // NEW_TASK is needed because the intent is started outside the target's task, and
                // this task is removed right after.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(i)
            }
        }

    }

    companion object

}
