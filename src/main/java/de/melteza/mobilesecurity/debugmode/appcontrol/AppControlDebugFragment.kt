/*
 * Offers a debug screen with one button that builds a PIN recovery email request and sends it,
 * then reports the outcome in a Snackbar. The click handler wires a
 * PasswordRecoveryDialogInteractor to a MobileSecurityCenterRepository over the Retrofit client
 * and the lazily fetched SecurePreferences. It asks the interactor for a request and sends only
 * when one is returned. The binding lives from onCreateView to onDestroyView, while showSnackbar
 * checks the fragment's view, so callbacks that arrive late show nothing.
 */
package de.melteza.mobilesecurity.debugmode.appcontrol

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.snackbar.Snackbar
import de.melteza.AppControlPreferences
import de.melteza.lockscreen.passwordrecovery.PasswordRecoveryDialogInteractor
import de.melteza.lockscreen.passwordrecovery.api.PINEmailRecoveryRetrofitClient
import de.melteza.lockscreen.passwordrecovery.data.SendPINRecoveryEmailRequest
import de.melteza.lockscreen.passwordrecovery.repository.MobileSecurityCenterRepository
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.databinding.FragmentDebugAppControlBinding
import de.melteza.mobilesecurity2.R

class AppControlDebugFragment : Fragment() {
    private var binding: FragmentDebugAppControlBinding? = null

    /**
     * Resolved on first use inside the click handler, so requireContext() runs only while the
     * fragment is attached.
     */
    private val securePreferences: SecurePreferences by lazy {
        SecurePreferences.getInstance(requireContext())
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDebugAppControlBinding.inflate(inflater, container, false)

        binding?.btnSendRecoveryMail?.setOnClickListener {
            val appControlPreferences = AppControlPreferences(requireContext())
            val client = PINEmailRecoveryRetrofitClient.getClient
            val recoveryDialogInteractor = PasswordRecoveryDialogInteractor(
                    MobileSecurityCenterRepository(client),
                    securePreferences,
                    requireContext())

            // A null request is reported as app control not being set up, and nothing is sent.
            val request: SendPINRecoveryEmailRequest? = recoveryDialogInteractor.getRecoveryRequest()
            if (request != null) {
                recoveryDialogInteractor.sendEmailRecoveryRequest(request) { response ->
                    if (response == null || !response.isSuccessful) {
                        showSnackbar(R.string.recovery_email_not_send)
                        Log.error(Flow.TEST, AppControlDebugFragment::class.java, "Could not send recovery email successfully: $response")
                    } else {
                        showSnackbar(R.string.recovery_email_send)
                    }
                }
            } else {
                showSnackbar(R.string.debug_app_control_not_setup)
            }
        }
        return binding?.root
    }

    /**
     * Nothing is shown if the view is already gone, for example when a response arrives after
     * onDestroyView.
     */
    fun showSnackbar(messageId: Int) {
        val root = view ?: return
        Snackbar.make(root, messageId, Snackbar.LENGTH_LONG).show()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * Creates the fragment with an empty arguments Bundle; no parameters are passed.
         */
        fun newInstance() = AppControlDebugFragment().apply {
            arguments = Bundle()
        }
    }
}
