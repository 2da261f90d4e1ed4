/*
 * Shows the account's license state on a card and reacts to clicks according to that state.
 * updateValues reads the account state and login limit from SecurePreferences and lets the lazily
 * created LicenseStateEvaluator fill the texts, show or hide the extension elements and decide
 * whether the card is clickable. A click dispatches on the account state: deactivated accounts get
 * a dialog with the device management URL, expired ones open the purchase graph, unregistered ones
 * get a support dialog whose action leads to account settings, and accounts on hold get an on-hold
 * dialog; other states only log.
 */
package de.melteza.mobilesecurity.activitylog.licensestate

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.navigation.Navigation
import com.google.android.material.textview.MaterialTextView
import de.melteza.mobile.encryptedpreferences.AccountState
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.activitylog.base.CardViewBase
import de.melteza.mobilesecurity.license.licensetransfer.view.LicenseErrorDialogs
import de.melteza.mobilesecurity2.R
import de.melteza.um.utils.Preferences

class LicenseStateCard : CardViewBase {

    private var licenseStateEvaluator: LicenseStateEvaluator? = null
    /**
     * Both preference holders are created on first access, since the constructors only forward to
     * the base class.
     */
    private val securePreferences: SecurePreferences by lazy { SecurePreferences.getInstance(context) }
    private val preferences: Preferences by lazy { Preferences() }

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    override fun onCardClicked() {
        // A null state, like any state not listed, falls to the else branch and only writes a
        // debug log.
        val currentAccountState: AccountState? = securePreferences.accountState
        when (currentAccountState) {
            AccountState.DEACTIVATED -> showMyGDataDialog(preferences.deviceManagementUrl)
            AccountState.EXPIRED -> {
                Navigation.findNavController(this).navigate(R.id.nav_graph_purchase)
            }

            AccountState.UNREGISTERED -> showSupportInfo()
            AccountState.ON_HOLD -> showLicenseOnHoldDialog()

            else -> {
                Log.debug(Flow.CORE, LicenseStateCard::class.java, "Navigation not executed cause Account State is not handled.")
            }
        }
    }

    /**
     * Narrowing the return type to LicenseStateEvaluator lets updateValues call its methods
     * through evaluator without casts.
     */
    override fun getEvaluator(): LicenseStateEvaluator {
        if (licenseStateEvaluator == null) {
            licenseStateEvaluator = LicenseStateEvaluator(context)
        }
        return licenseStateEvaluator!!
    }

    override fun updateValues() {
        val licenseState = findViewById<MaterialTextView>(R.id.text_view_license_state)
        val daysLeft = findViewById<MaterialTextView>(R.id.text_view_days_left)
        val daysLeftTitle = findViewById<MaterialTextView>(R.id.text_view_days_left_title)
        val extensionLink = findViewById<MaterialTextView>(R.id.text_view_extend_account)
        val extensionIcon = findViewById<AppCompatImageView>(R.id.image_view_extend_account)

        val accountState = securePreferences.accountState
        val loginLimit = securePreferences.getLoginLimit()

        setTextViewValue(licenseState, evaluator.getAccountState(accountState))
        setTextViewValue(daysLeft, evaluator.getLicenseState(loginLimit))

        evaluator.setActionNameValue(extensionLink, accountState)

        evaluator.enableUIElements(accountState, daysLeft, daysLeftTitle, extensionLink, extensionIcon)
        // Clickability is recomputed on each update, so a changed account state takes effect the
        // next time updateValues runs.
        isClickable = evaluator.isCardClickable(accountState)
    }

    private fun showLicenseOnHoldDialog() {
        (LicenseErrorDialogs.showOnHoldDialog(context))
    }

    private fun showMyGDataDialog(url: String) {
        (LicenseErrorDialogs.showMyGdataLicenseErrorDialog(context, url))
    }

    private fun showSupportInfo() {
        LicenseErrorDialogs
            .showContactSupportDialog(context) {
                // Navigates in sequence: first to the settings graph, then to the account
                // sub-settings destination.
                val online = Navigation.findNavController(this@LicenseStateCard)
                online.navigate(R.id.nav_graph_settings)
                online.navigate(R.id.nav_subSettingsAccountFragment)
            }
    }
}
