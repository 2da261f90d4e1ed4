/*
 * Debug screen where a user types a URL and either runs a phishing check through the presenter or
 * opens the URL in a browser. Clicking check disables the input and the button until
 * onPhishingCheckResponse turns them back on and shows the result in a Snackbar. The binding
 * exists only between onCreateView and onDestroyView, so every access uses a null-safe call.
 */
package de.melteza.webprotection.debug

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment

import com.google.android.material.snackbar.Snackbar

import de.melteza.webprotection.databinding.FragmentDebugWebProtectionBinding
import de.melteza.webprotection.protection.urlcloud.ServerRegion
import de.melteza.webprotection.protection.urlcloud.UrlRepository

class WebProtectionDebugFragment : Fragment(), WebProtectionDebugContract.View {

    companion object {
        /**
         * Stores the debug flag in the arguments bundle so it survives when the fragment is
         * recreated; clickSendPhishingCheck reads it back and uses false if it is missing.
         */
        fun newInstance(isDebug: Boolean): WebProtectionDebugFragment {
            val fragment = WebProtectionDebugFragment()
            val bundle = Bundle()
            bundle.putBoolean(KEY_IS_DEBUG, isDebug)
            fragment.arguments = bundle
            return fragment
        }

        private const val KEY_IS_DEBUG = "key_WebProtectionDebugFragment_is_debug"
    }

    private var binding: FragmentDebugWebProtectionBinding? = null
    private val interactor: WebProtectionDebugContract.Interactor = WebProtectionDebugModeInteractor()
    /**
     * The presenter gets this fragment as its view, so check results come back to
     * onPhishingCheckResponse.
     */
    private val presenter: WebProtectionDebugContract.Presenter = WebProtectionDebugPresenter(this, interactor)


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDebugWebProtectionBinding.inflate(inflater, container, false)

        binding?.btnSendPhishingCheck?.setOnClickListener {
            clickSendPhishingCheck()
        }

        binding?.btnOpenBrowser?.setOnClickListener {
            onClickOpenBrowser(binding?.etWebProtectionUrl?.text.toString())
        }

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding releases the destroyed view hierarchy; a response that arrives
        // later finds null and skips the control updates.
        binding = null
    }

    private fun clickSendPhishingCheck() {
        // Disabling both controls stops a second check from starting while one is still running.
        binding?.etWebProtectionUrl?.isEnabled = false
        binding?.btnSendPhishingCheck?.isEnabled = false
        val uri = binding?.etWebProtectionUrl?.text?.toString() ?: ""
        // Asks for the repository with the cache directory, the EUROP region and the debug flag
        // taken from the arguments.
        presenter.sendPhishingCheck(
            UrlRepository.getInstance(
                requireActivity().cacheDir,
                ServerRegion.EUROP,
                arguments?.getBoolean(KEY_IS_DEBUG) ?: false,
                false),
            uri
        )
    }

    private fun onClickOpenBrowser(url: String) {
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(url)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // startActivity throws when no app can handle the address, so the user sees a message
            // instead of a crash.
            binding?.root?.let { Snackbar.make(it, "No app found to open this address", Snackbar.LENGTH_LONG).show() }
        }
    }

    override fun onPhishingCheckResponse(response: String?) {
        val activity = activity ?: return
        // Posts the updates to the UI thread, so they work whichever thread the repository
        // callback runs on; if the fragment is no longer attached to an activity, the response is
        // dropped.
        activity.runOnUiThread {
            binding?.etWebProtectionUrl?.isEnabled = true
            binding?.btnSendPhishingCheck?.isEnabled = true

            // If the view was destroyed in the meantime, no Snackbar is shown.
            val root = view ?: return@runOnUiThread
            Snackbar.make(root, response ?: "Result was null or empty", Snackbar.LENGTH_LONG).apply {
                // Raises the Snackbar's text limit to six lines so the multi-line check result can
                // be read.
                view.findViewById<AppCompatTextView>(com.google.android.material.R.id.snackbar_text)?.maxLines = 6
                show()
            }
        }
    }
}
