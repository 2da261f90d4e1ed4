/*
 * Shows the end user license agreement in a dialog. The raw EULA resource is read, every match of
 * the year placeholder is replaced with the current year, the app name placeholder is replaced
 * with the app name, and the result is rendered as HTML with tappable links. The positive button
 * closes the dialog.
 */
package de.melteza.mobilesecurity.launcher.legalagreement.view

import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import de.melteza.mobilesecurity.base.view.BaseDialogFragment
import de.melteza.mobilesecurity.databinding.FragmentDialogLegalAgreementBinding
import de.melteza.mobilesecurity.util.ResourceUtilities
import de.melteza.mobilesecurity2.R
import org.joda.time.DateTime

class EndUserLicenseAgreementDialog : BaseDialogFragment() {

    private var binding: FragmentDialogLegalAgreementBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentDialogLegalAgreementBinding.inflate(inflater, container, false)
        setupEulaDialog()
        return binding?.root
    }

    private fun setupEulaDialog() {
        binding?.launcherLegalDialogTvTitle?.setText(R.string.launcher_legal_eula_title)
        // The year placeholder string is compiled into a regex, so any regex metacharacters in it
        // act as pattern syntax. The app name replacement below is a literal text replace.
        val eulaText = ResourceUtilities.readRawResource(requireContext(), R.raw.eula).replace(
            getString(R.string._year_placeholder).toRegex(),
            DateTime.now().year().asString
        )

        binding?.launcherLegalDialogTvContent?.text = HtmlCompat.fromHtml(
            eulaText.replace(
                getString(R.string._app_name_placeholder),
                getString(R.string._app_name)
            ), HtmlCompat.FROM_HTML_MODE_LEGACY
        )

        // LinkMovementMethod lets the anchor spans made by fromHtml react to taps. Without it,
        // links in the EULA show but cannot be opened.
        binding?.launcherLegalDialogTvContent?.movementMethod = LinkMovementMethod.getInstance()
        binding?.launcherLegalDialogBtnPositive?.setOnClickListener {
            dismiss()
        }
    }

}
