/*
 * Shows the App Control status on the activity log and swaps between an active layout and an
 * inactive one. The active layout is used only when usage-access permission is granted, the App
 * Control setup flag is set and the account is REGISTERED. In that case it shows the
 * protected-apps count from the database and the unauthorized lock-screen attempts from
 * preferences, coloured by the evaluator's rule. Otherwise it shows a setup prompt for registered
 * accounts or an inactive notice for all others. Tapping the card opens the App Control navigation
 * graph.
 */
package de.melteza.mobilesecurity.activitylog.appcontrol

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import com.google.android.material.textview.MaterialTextView
import de.melteza.AppControlPreferences
import de.melteza.mobile.alib_permissions.controller.PermissionHandler
import de.melteza.mobile.alib_permissions.data.request.UsageStatsAndOverdrawRequest
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.activitylog.base.CardViewBase
import de.melteza.mobilesecurity.activitylog.base.DisplayColor
import de.melteza.mobilesecurity2.R
import de.melteza.protection.database.b2c.AppControlDatabase
import de.melteza.protection.database.b2c.daos.ProtectedAppsDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AppControlStateCard : CardViewBase {
    /**
     * Created by the first getEvaluator call and reused by every later call.
     */
    private var appControlStateEvaluator: AppControlStateEvaluator? = null
    /**
     * The lazy delegates defer these context-bound lookups until updateValues first needs them.
     */
    private val securePreferences: SecurePreferences by lazy { SecurePreferences.getInstance(context) }
    private val appControlPreferences: AppControlPreferences by lazy { AppControlPreferences(context) }
    private val protectedAppsDao: ProtectedAppsDao by lazy { AppControlDatabase.getInstance(context).protectedAppsDao() }
    /**
     * Each view lookup is non-null asserted and throws on first access if the inflated layout
     * lacks the id.
     */
    private val protectedAppsTextView: MaterialTextView by lazy {
        findViewById<MaterialTextView>(R.id.text_view_app_control_value)!!
    }
    private val unauthorizedLockScreenAttemptsTextView: MaterialTextView by lazy {
        findViewById<MaterialTextView>(R.id.text_view_lock_screen_value)!!
    }
    private val appControlStateTextView: MaterialTextView by lazy {
        findViewById<MaterialTextView>(R.id.text_view_app_control_state)!!
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs)

    override fun getEvaluator(): AppControlStateEvaluator {
        if (appControlStateEvaluator == null) {
            appControlStateEvaluator = AppControlStateEvaluator()
        }
        return appControlStateEvaluator!!
    }

    /**
     * Any state other than complete setup plus REGISTERED goes to setCardState. For example, a
     * registered account without usage access sees the setup link, not the counts.
     */
    override fun updateValues() {
        val accountState: AccountState = getAccountState(securePreferences)
        // The account state is an enum, so the identity comparison matches only the REGISTERED
        // constant.
        if (isAppControlSetupCompleted(appControlPreferences) && accountState === AccountState.REGISTERED) {
            setAppControlCardState(true)
            // This count arrives asynchronously after the database read, while the lock-screen
            // attempts below are set synchronously.
            setProtectedAppsCount()
            setUnauthorizedLockScreenAttempts(appControlPreferences)
        } else {
            setCardState(accountState)
        }
    }
    
    override fun onCardClicked() {
        findNavController().navigate(R.id.nav_graph_appcontrol)
    }

    private fun getAccountState(securePreferences: SecurePreferences): AccountState {
        return securePreferences.accountState
    }

    private fun isInitialAppControlSetupCompleted(appControlPreferences: AppControlPreferences): Boolean {
        return appControlPreferences.isSetupCompleted()
    }

    private fun setProtectedAppsCount() {
        // The DAO call is suspending and runs on the IO dispatcher, but the text view may only be
        // changed on the main thread, hence the switch to Main.
        CoroutineScope(Dispatchers.IO).launch {
            val count = evaluator.getProtectedAppsCount(protectedAppsDao)
            withContext(Dispatchers.Main) {
                protectedAppsTextView.text = count.toString()
            }
        }
    }

    private fun setUnauthorizedLockScreenAttempts(appControlPreferences: AppControlPreferences) {
        // The count is turned into a string once and reused for both the label and the colour
        // check, which parses it back.
        val count =
            evaluator.getUnauthorizedLockScreenAttempts(
                appControlPreferences
            ).toString()
        unauthorizedLockScreenAttemptsTextView.text = count
        setColorForUnauthorizedLockScreenAttemptsTextView(
            unauthorizedLockScreenAttemptsTextView,
            count
        )
    }

    private fun setColorForUnauthorizedLockScreenAttemptsTextView(
        textView: MaterialTextView,
        count: String
    ) {
        // For example, "0" shows in the POSITIVE colour and "3" in the ERROR colour.
        if (evaluator.isUnauthorizedAttemptsReported(count)) {
            textView.setTextColor(
                ContextCompat.getColor(context, DisplayColor.ERROR.colorValue)
            )
        } else {
            textView.setTextColor(
                ContextCompat.getColor(context, DisplayColor.POSITIVE.colorValue)
            )
        }
    }

    /**
     * Here REGISTERED means setup is incomplete, so the user gets a setup prompt in link colour.
     * Any other account state gets the inactive text in error colour.
     */
    private fun setCardState(accountState: AccountState) {
        setAppControlCardState(false)
        if (accountState === AccountState.REGISTERED) {
            appControlStateTextView.text =
                context.getText(R.string.activity_log_app_control_setup)
            appControlStateTextView.setTextColor(
                ContextCompat.getColor(
                    context,
                    R.color.app_control_card_setup_link
                )
            )
        } else {
            appControlStateTextView.text =
                context.getText(R.string.activity_log_app_control_inactive)
            appControlStateTextView.setTextColor(
                ContextCompat.getColor(
                    context,
                    DisplayColor.ERROR.colorValue
                )
            )
        }
    }

    /**
     * Keeps exactly one of the two sibling layouts visible, and the casts throw if either id is
     * not a ConstraintLayout.
     */
    private fun setAppControlCardState(show: Boolean) {
        val appControlActive =
            findViewById<View>(R.id.app_control_active_layout) as ConstraintLayout
        val appControlSetup =
            findViewById<View>(R.id.app_control_inactive) as ConstraintLayout
        if (show) {
            appControlActive.visibility = VISIBLE
            appControlSetup.visibility = GONE
        } else {
            appControlActive.visibility = GONE
            appControlSetup.visibility = VISIBLE
        }
    }

    private fun isAppControlSetupCompleted(appControlPreferences: AppControlPreferences): Boolean {
        // The permission is rechecked on every update, so revoking usage access hides the counts
        // at the next refresh.
        val permissionHandler = PermissionHandler()
        val usageAccessGranted = permissionHandler.checkPermissionGranted(
            context,
            UsageStatsAndOverdrawRequest()
        )
        // Because && short-circuits, the setup flag is not read when usage access is missing.
        return usageAccessGranted && isInitialAppControlSetupCompleted(appControlPreferences)
    }
}
