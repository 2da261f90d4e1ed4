package de.melteza.mobilesecurity.information.dependencies.view

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.melteza.mobilesecurity.databinding.ViewDependencyBinding
import de.melteza.mobilesecurity.databinding.ViewDependencyLicenseBinding
import de.melteza.mobilesecurity.information.dependencies.LicenseType
import de.melteza.mobilesecurity.information.dependencies.json.Dependency
import de.melteza.mobilesecurity.information.dependencies.json.License
import de.melteza.mobilesecurity2.R

/**
 * Adapter for the list of dependencies. Since a dependency can have multiple licenses, all of the licenses are
 * displayed in a LinearLayout.
 * The copyright message from a developer that is used in a project is displayed if and only if all of the
 * following conditions are met:
 *  - Number of Developers > 0
 *  - Year                 != null
 *  - Year                 != ""
 */
class DependencyViewAdapter(
    private val dependencies: List<Dependency>,
    private val showLicenseDialog: (LicenseType) -> Unit
) : RecyclerView.Adapter<DependencyViewHolder>() {
    override fun getItemCount(): Int = dependencies.size

    override fun onBindViewHolder(holder: DependencyViewHolder, position: Int) {
        holder.dependency = dependencies[position]
        setProject(holder)
        setVersion(holder)
        setCopyright(holder)
        setLicense(holder)
    }

    override fun onCreateViewHolder(container: ViewGroup, position: Int): DependencyViewHolder {
        val layoutInflater = LayoutInflater.from(container.context)
        val binding = ViewDependencyBinding.inflate(layoutInflater, container, false)

        return DependencyViewHolder(binding, container)
    }

    // region onBind Holders
    private fun setProject(holder: DependencyViewHolder) {
        holder.run { project.text = dependency.project }
    }
    private fun setVersion(holder: DependencyViewHolder) {
        holder.run { version.text = dependency.dependencyName }
    }
    private fun setCopyright(holder: DependencyViewHolder) {
        val developer = holder.dependency.developers.firstOrNull() ?: ""
        val year = holder.dependency.year

        if (developer.isNotEmpty() && year?.isNotEmpty() == true) {
            holder.run {
                copyright.text = rootView.context.getString(
                    R.string.dependency_license_copyright,
                    year,
                    developer
                )
                copyright.visibility = View.VISIBLE
            }
        } else {
            holder.run {
                copyright.text = ""
                copyright.visibility = View.GONE
            }
        }
    }
    private fun setLicense(holder: DependencyViewHolder) {
        // Recycled holders keep the license views of the item they showed before, so they are
        // cleared before adding new ones.
        holder.license.removeAllViews() // Delete old modules, could be outdated

        val licenses = holder.dependency.licenses
        // Throws if licenses is null; an empty list leaves the section with no child views.
        if (licenses!!.isNotEmpty()) { // Only add licenses section view when there is at least 1 license
            holder.run {
                val context = this.rootView.context
                licenses.forEach { license ->
                    val licenseView = buildLicenseView(context, license, this)
                    holder.license.addView(licenseView)
                }
            }
        }
    }
    // endregion

    /**
     * Build individual license section that belongs to a dependency.
     */
    private fun buildLicenseView(
        context: Context,
        license: License,
        viewHolder: DependencyViewHolder
    ): View {
        val layoutInflater = LayoutInflater.from(context)
        // Inflated against the holder's container only for layout parameters; attachToParent is
        // false because setLicense adds it to holder.license itself.
        val binding = ViewDependencyLicenseBinding.inflate(
            layoutInflater,
            viewHolder.container,
            false
        )
        val licenseName = context.getString(license.licenseType.licenseNameId)

        binding.dependencyLicenseIntro.text =
            context.getString(R.string.dependency_license_intro, licenseName)

        val licenseLink = SpannableString(licenseName)
        setUpLicenseLinkView(binding.dependencyLicenseLicenseLink, licenseLink) {
            showLicenseDialog(license.licenseType)
        }

        return binding.root
    }

    /**
     * Makes a text view clickable.
     * @param textView that shall be changed to be a link
     * @param licenseString that shall be linked
     * @param onLinkClick callback that is executed when clicking on the link
     */
    private fun setUpLicenseLinkView(
        textView: TextView,
        licenseString: SpannableString,
        onLinkClick: () -> Unit
    ) {
        val clickableSpan = object : ClickableSpan() {
            override fun onClick(widget: View) {
                onLinkClick()
            }
        }
        // The span covers the whole license name, so tapping any part of it opens the dialog.
        licenseString.setSpan(clickableSpan, 0, licenseString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        textView.text = licenseString
        // Without LinkMovementMethod the TextView does not forward touches to the ClickableSpan
        // and the link does nothing.
        textView.movementMethod = LinkMovementMethod.getInstance()
    }
}
