/*
 * Shows the three entry buttons, forwards each click to the injected presenter, and carries out
 * the presenter's answer with the Navigation component: either to the login dialog or to the
 * registration dialog with an int registration mode argument.
 */
package de.melteza.mobilesecurity.launcher.logintypeselection.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import dagger.android.support.DaggerFragment
import de.melteza.mobilesecurity.databinding.FragmentLoginSelectionBinding
import de.melteza.mobilesecurity.featuretoggle.FeatureTogglePreferences
import de.melteza.mobilesecurity2.R
import javax.inject.Inject

/**
 * Lets the user choose how to get in: log in to an existing account, activate a licence key or
 * start a trial.
 */
class LoginTypeSelectionFragment : DaggerFragment(), LoginTypeSelectionContract.View {

    @Inject
    lateinit var presenter: LoginTypeSelectionContract.Presenter

    @Inject
    lateinit var featureTogglePreferences: FeatureTogglePreferences

    /**
     * Set in onCreateView and cleared in onDestroyView so no view reference outlives its view.
     */
    private var binding: FragmentLoginSelectionBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentLoginSelectionBinding.inflate(inflater, container, false)
        binding?.loginExistingAccountBtn?.setOnClickListener { presenter.onClickExistingAccount() }
        binding?.loginActivateLicenseKeyBtn?.setOnClickListener { presenter.onClickActivateLicenseKey() }
        binding?.loginStartTrialBtn?.setOnClickListener { presenter.onClickStartTrial() }
        return binding?.root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Detaching once the fragment ends stops the presenter from calling back into it.
        presenter.detachView()
        super.onDestroy()
    }

    override fun showLogin() {
        findNavController().navigate(R.id.action_login_type_to_login_dialog)
    }

    override fun showRegistration(registrationMode: Int) {
        // The generated directions class carries registrationMode as a navigation argument; the
        // value is the RegistrationMode ordinal the presenter chose.
        findNavController().navigate(
            LoginTypeSelectionFragmentDirections.actionLoginTypeToRegistrationDialog().setRegistrationMode(registrationMode)
        )
    }
}
