/*
 * Shows legal text in a dialog, in one of two modes chosen by its arguments. If a document
 * resource id is present, the dialog reads that raw resource and fills in the year and app-name
 * placeholders. It then renders the result as HTML with clickable links in a text view. If there
 * is no document id, a WebView loads the privacy-policy URL and the text scroll view is hidden. In
 * both modes the positive button only dismisses the dialog.
 */
package de.melteza.mobilesecurity.launcher.legalagreement.view

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.annotation.RawRes
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat

import de.melteza.mobilesecurity.base.view.BaseDialogFragment
import de.melteza.mobilesecurity.databinding.FragmentDialogLegalAgreementBinding
import de.melteza.mobilesecurity.util.ResourceUtilities
import de.melteza.mobilesecurity2.R

import org.joda.time.DateTime

class LegalAgreementDialog : BaseDialogFragment() {

    companion object {
        val TAG: String = LegalAgreementDialog::class.java.name

        /**
         * Having the document id in the arguments is what makes onCreateView choose
         * setupEulaDialog.
         */
        fun newInstance(
            @StringRes titleId: Int,
            @RawRes documentId: Int
        ): LegalAgreementDialog {
            val dialog = LegalAgreementDialog()
            val arguments = Bundle()
            arguments.putInt(BUNDLE_TITLE_RES_ID, titleId)
            arguments.putInt(BUNDLE_DOCUMENT_RES_ID, documentId)
            dialog.arguments = arguments
            return dialog
        }

        /**
         * Leaves the document id out, so onCreateView falls through to setupPrivacyDialog.
         */
        fun newInstance(
            @StringRes titleId: Int,
        ): LegalAgreementDialog {
            val dialog = LegalAgreementDialog()
            val arguments = Bundle()
            arguments.putInt(BUNDLE_TITLE_RES_ID, titleId)
            dialog.arguments = arguments
            return dialog
        }

        private const val BUNDLE_TITLE_RES_ID = "arg_title_id"
        private const val BUNDLE_DOCUMENT_RES_ID = "arg_document_id"
    }

    private var binding: FragmentDialogLegalAgreementBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentDialogLegalAgreementBinding.inflate(inflater, container, false)
        // The check tests whether the key is present, not its value, and null arguments count as
        // absent.
        if (arguments?.containsKey(BUNDLE_DOCUMENT_RES_ID) == true) {
            setupEulaDialog(arguments)
        } else {
            setupPrivacyDialog()
        }

        return binding?.root
    }

    private fun setupPrivacyDialog() {
        // Falls back to the app name as the title when the key is missing or the arguments are
        // null.
        binding?.launcherLegalDialogTvTitle?.setText(arguments?.getInt(BUNDLE_TITLE_RES_ID, R.string._app_name) ?: R.string._app_name)
        binding?.launcherLegalDialogWebView?.visibility = View.VISIBLE
        // INVISIBLE rather than GONE keeps the scroll view's layout space.
        binding?.scrollViewText?.visibility = View.INVISIBLE
        (binding?.launcherLegalDialogWebView as WebView).loadUrl(getString(R.string.information_url_privacy_policy))
        binding?.launcherLegalDialogBtnPositive?.text = context?.getString(R.string.launcher_legal_close_button)
        binding?.launcherLegalDialogBtnPositive?.setOnClickListener {
            dismiss()
        }
    }

    private fun setupEulaDialog(bundle: Bundle?) {
        binding?.launcherLegalDialogTvTitle?.setText(bundle?.getInt(BUNDLE_TITLE_RES_ID, R.string._app_name) ?: R.string._app_name)
        // The mii_information fallback applies only if the bundle is null or lacks the key, and
        // the caller's branch rules out both cases.
        val content  = ResourceUtilities.readRawResource(requireContext(), bundle?.getInt(BUNDLE_DOCUMENT_RES_ID, R.raw.mii_information) ?: R.raw.mii_information)
        // The year placeholder is used as a regular expression and every match is replaced with
        // the current year. The app-name placeholder is replaced as plain text.
        val modifiedContent = content.replace(getString(R.string._year_placeholder).toRegex(), DateTime.now().year().asString).replace(getString(R.string._app_name_placeholder), getString(R.string._app_name))
        binding?.launcherLegalDialogTvContent?.text = HtmlCompat.fromHtml(modifiedContent, HtmlCompat.FROM_HTML_MODE_LEGACY)
        // Without this movement method, links in the rendered HTML would not respond to taps.
        binding?.launcherLegalDialogTvContent?.movementMethod = LinkMovementMethod.getInstance()
        binding?.launcherLegalDialogBtnPositive?.setOnClickListener {
            dismiss()
        }
    }
}
