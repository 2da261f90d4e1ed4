/*
 * Shows a password form that gates debug mode. On a correct entry it clears the field error,
 * stores the debug-authenticated flag in SecurePreferences, and then leaves by one of two paths.
 * If a callback came through the secondary constructor, control goes to that callback; otherwise
 * the fragment pops itself from the navigation back stack and opens the debug graph. A wrong entry
 * shows an error on the input layout. Dagger injects SecurePreferences when the fragment attaches,
 * before the button can be clicked.
 */
package de.melteza.mobilesecurity.debugmode.authenticaton

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import dagger.android.support.DaggerFragment
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobilesecurity.databinding.FragmentDebugAuthenticationBinding
import de.melteza.mobilesecurity2.R
import javax.inject.Inject

class DebugAuthenticationFragment() : DaggerFragment() {

    /** Set by the older one-activity host (DebugModeActivity), which swaps fragments itself. */
    private var onAuthCallback: OnAuthCallback? = null

    /**
     * When the system recreates the fragment it uses the no-argument constructor, so the callback
     * is then null and the navigation path is taken.
     */
    constructor(onAuthCallback: OnAuthCallback) : this() {
        this.onAuthCallback = onAuthCallback
    }

    private var binding: FragmentDebugAuthenticationBinding? = null

    @Inject
    lateinit var securePreferences: SecurePreferences

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?): View? {
        binding = FragmentDebugAuthenticationBinding.inflate(inflater, container, false)

        initForm(binding)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    private fun initForm(binding: FragmentDebugAuthenticationBinding?) {
        binding?.btnConfirmPassword?.setOnClickListener {
            val textNow = binding.inputPassword.text.toString()
            if (DebugAuthenticator().authenticate(textNow)) {
                // Reset possibly visible error.
                this@DebugAuthenticationFragment.binding?.inputLayoutPassword?.isErrorEnabled =
                    false
                this@DebugAuthenticationFragment.binding?.inputLayoutPassword?.error = null

                // The flag is stored before either exit path, so it is set even when the callback
                // handles what happens next.
                securePreferences.setDebugAuthenticated(true)
                // The labeled return ends the listener, so the navigation calls below run only
                // when there is no callback.
                onAuthCallback?.let { it.onAuthSuccess(); return@setOnClickListener }
                // Popping first removes the password screen, so going back from the debug graph
                // does not return to this form.
                findNavController().popBackStack()
                findNavController().navigate(R.id.nav_graph_debug)
            } else {
                this@DebugAuthenticationFragment.binding?.inputLayoutPassword?.isErrorEnabled = true
                this@DebugAuthenticationFragment.binding?.inputLayoutPassword?.error =
                    "Wrong password!"
            }
        }
    }
}
