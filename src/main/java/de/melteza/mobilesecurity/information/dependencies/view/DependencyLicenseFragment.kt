/*
 * Lists the injected dependency report and opens a dialog with a license's text when a row's
 * license link is tapped. The adapter gets showLicenseDialog as its click callback. That method
 * records the shown license type, and onSaveInstanceState stores whether the dialog is visible
 * plus the type's first identifier, so onCreateView can reopen the same dialog after recreation.
 */
package de.melteza.mobilesecurity.information.dependencies.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.android.support.DaggerFragment
import de.melteza.mobilesecurity.information.dependencies.LicenseType
import de.melteza.mobilesecurity.information.dependencies.json.Report
import de.melteza.mobilesecurity2.R
import javax.inject.Inject

class DependencyLicenseFragment : DaggerFragment() {

    @Inject
    lateinit var dependencyReport: Report

    private var shownLicenseType: LicenseType? = null
    private var licenseDialog: AlertDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_dependency_license, container, false)

        // List setup and dialog restore run only when the inflated root is a RecyclerView; any
        // other root is returned untouched.
        if (view is RecyclerView) {
            val dependencies = dependencyReport.dependencies
            val dependencyAdapter = DependencyViewAdapter(dependencies) { showLicenseDialog(it) }

            with(view) {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = dependencyAdapter
            }

            if (null != savedInstanceState && savedInstanceState.getBoolean(IS_LICENSE_DIALOG_SHOWN)) {
                // A missing type string is passed on as an empty identifier.
                val licenseTypeExtra = savedInstanceState.getString(LICENSE_DIALOG_TYPE) ?: ""
                showLicenseDialog(LicenseType.getLicenseTypeByIdentifier(licenseTypeExtra))
            }
        }

        return view
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // False both when no dialog was built and when it was dismissed, so a closed dialog is not
        // reopened.
        val dialogIsShown = licenseDialog?.isShowing == true
        outState.putBoolean(IS_LICENSE_DIALOG_SHOWN, dialogIsShown)
        // Only the first identifier is stored; null when no license was shown yet.
        outState.putString(LICENSE_DIALOG_TYPE, shownLicenseType?.licenseIdentifier?.first())
    }

    private fun showLicenseDialog(licenseType: LicenseType) {
        // Returns without showing anything while the fragment is detached.
        val context = context ?: return
        shownLicenseType = licenseType
        licenseDialog = AlertDialog.Builder(context)
            .setTitle(licenseType.licenseNameId)
            .setMessage(licenseType.getLicenseTextFromAssets(context))
            .setPositiveButton(R.string._ok) { dialog, _ -> dialog.dismiss() }
            .show()
    }

    companion object {
        private const val IS_LICENSE_DIALOG_SHOWN = "IS_LICENSE_DIALOG_SHOWN"
        private const val LICENSE_DIALOG_TYPE = "LICENSE_DIALOG_TYPE"
    }
}
