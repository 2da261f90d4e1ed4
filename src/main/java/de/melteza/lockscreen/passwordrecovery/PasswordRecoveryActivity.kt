/*
 * Hosts the security-question recovery flow. onCreate loads both preference stores, then builds
 * and shows a PasswordRecoveryDialog with the selected question and stored answer. The dialog
 * reports back through Callback. Success wipes the protected-app list and setup state, while
 * closing schedules the lock screen again. Each exit path, including onPause, clears
 * LockScreenCoordinator.isRecoveryRunning and ends the task, so the activity does not stay around
 * after leaving the foreground.
 */
package de.melteza.lockscreen.passwordrecovery

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.runtime.internal.StabilityInferred
import de.melteza.AppControlPreferences
import de.melteza.appcontrol.R
import de.melteza.lockdetection.ProtectionHandler
import de.melteza.lockscreen.LockScreenCoordinator
import de.melteza.lockscreen.passwordrecovery.api.PINEmailRecoveryRetrofitClient
import de.melteza.lockscreen.passwordrecovery.repository.MobileSecurityCenterRepository
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.protection.database.b2c.AppControlDatabase
import de.melteza.settings.view.AppControlSetUpFragment
import kotlinx.coroutines.runBlocking

@StabilityInferred(parameters = 0)
class PasswordRecoveryActivity : AppCompatActivity(), PasswordRecoveryDialog.Callback {
    /**
     * Built at construction, before onCreate. The lateinit fields below are assigned only in
     * onCreate and getDataAndShowDialog.
     */
    private val mobileSecurityCenterRepository = MobileSecurityCenterRepository(PINEmailRecoveryRetrofitClient.getClient)
    private lateinit var appControlPreferences: AppControlPreferences
    private lateinit var securePreferences: SecurePreferences
    private lateinit var dialog: PasswordRecoveryDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        securePreferences = SecurePreferences.getInstance(applicationContext)

        setContentView(R.layout.activity_password_recovery)

        appControlPreferences = AppControlPreferences(applicationContext)

        getDataAndShowDialog()
    }

    private fun getDataAndShowDialog() {
        val securityQuestions = AppControlSetUpFragment.getSecurityQuestions(applicationContext)
        // The stored value is a position in the list of questions, and the question is looked up
        // by that position.
        val securityQuestionsIndex = securePreferences.getAppLockSelectedSecurityQuestion()
        val question = securityQuestions[securityQuestionsIndex]
        // A missing stored answer becomes an empty string before it is passed to the dialog as the
        // expected answer.
        val answer: String = securePreferences.getAppLockSecurityAnswer() ?: ""
        dialog = (
            PasswordRecoveryDialog(
                this,
                question,
                answer,
                this,
                mobileSecurityCenterRepository,
            )
        )
        dialog.showPasswordRecoveryDialog()
    }

    override fun onPause() {
        super.onPause()
        LockScreenCoordinator.isRecoveryRunning.set(false)

        finishAndRemoveTask()
    }

    override fun onSuccess() {
        LockScreenCoordinator.isRecoveryRunning.set(false)

        // runBlocking holds the calling thread until every protected app row is deleted, so the
        // preference resets below run only after the table is empty.
        runBlocking {
            val appDatabase = AppControlDatabase.getInstance(applicationContext)
            val protectedAppsDao = appDatabase.protectedAppsDao()
            protectedAppsDao.deleteAllProtectedApps()
        }

        // Marking setup as not completed and first start as true sends the app back through setup,
        // and the stored lock screen PIN is overwritten.
        appControlPreferences.setSetupCompleted(false)
        appControlPreferences.setFirstAppControlStart(true)
        securePreferences.setAppLockScreenPin("")

        finishAndRemoveTask()
    }

    override fun onClose() {
        LockScreenCoordinator.isRecoveryRunning.set(false)

        // Starts the lock screen for the stored protected package 500 ms later on the main looper,
        // giving this activity time to finish and remove its task first.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                ProtectionHandler().startLockScreen(applicationContext, AppControlPreferences(applicationContext).getProtectedPackageName())
            },
            500,
        )

        finishAndRemoveTask()
    }
}
