/*
 * Binds one changelog row into the changelog_item layout built by create: a version header only
 * for a version's first change, the category icon, German or English texts, and an optional
 * action. The APP_SETTINGS action calls onClose before navigating to the settings destination; a
 * null action or any other action hides the action area.
 */
package de.melteza.mobilesecurity.changelog.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textview.MaterialTextView

import de.melteza.mobilesecurity.changelog.ChangePojo
import de.melteza.mobilesecurity.changelog.ChangelogCategories
import de.melteza.mobilesecurity2.R

import java.util.Locale

/**
 * ViewHolder that displays data of a single change.
 */
class ChangelogItemViewHolder(itemView: View, private val context: Context, private val onClose: () -> Unit) : RecyclerView.ViewHolder(itemView) {

    fun updateChange(change: ChangelogItemElement) {
        // Rows are recycled, so both branches set the header's visibility explicitly; otherwise a
        // reused row could keep a stale header.
        if (!change.firstItemOfVersion) {
            itemView.findViewById<ConstraintLayout>(R.id.version_info_container)?.apply {
                visibility = View.GONE
            }
        } else {
            itemView.findViewById<ConstraintLayout>(R.id.version_info_container)?.apply {
                visibility = View.VISIBLE
            }
            itemView.findViewById<MaterialTextView>(R.id.version_info_version)?.apply {
                text = change.version
            }
        }
        // These three views are asserted non-null and must exist in the layout, unlike the header
        // and action views, which are accessed optionally.
        val icon = itemView.findViewById<ImageView>(R.id.changelog_item_icon)!!
        val title = itemView.findViewById<TextView>(R.id.changelog_item_title)!!
        val description = itemView.findViewById<TextView>(R.id.changelog_item_description)!!
        setIcon(icon, change.pojo)
        setTitleAndDescription(title, description, change.pojo)

        val action = itemView.findViewById<LinearLayout>(R.id.changelog_item_action)
        val changelogAction = change.pojo.action
        if (changelogAction == null) {
            action?.visibility = View.GONE
        } else if (changelogAction == ChangePojo.Action.APP_SETTINGS) {
            action?.visibility = View.VISIBLE
            itemView.findViewById<ImageView>(R.id.changelog_item_action_icon)!!.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_settings))
            itemView.findViewById<TextView>(R.id.changelog_item_action_text)!!.text = context.getText(R.string.settings_go_to)
            // The listener is replaced on each bind, so a recycled row never keeps an older one.
            action?.setOnClickListener {
                onClose()
                itemView.findNavController().navigate(R.id.settingsFragment)
            }
        } else {
            action?.visibility = View.GONE
        }
    }

    private fun setTitleAndDescription(title: TextView, description: TextView, changePojo: ChangePojo) {
        // German is used only when the device language contains "de" and both German texts are
        // non-empty; for example, a German device with an empty titleDe falls back to both English
        // texts.
        if (isCurrentLanguage(LANG_DE) && hasLanguage(changePojo, LANG_DE)) {
            title.text = changePojo.titleDe
            description.text = changePojo.descriptionDe
        } else {
            title.text = changePojo.titleEn
            description.text = changePojo.descriptionEn
        }
    }

    private fun isCurrentLanguage(language: String): Boolean {
        val currentLanguage = Locale.getDefault().language
        // Matches when the default locale's language code contains the given text.
        return currentLanguage.contains(language)
    }

    private fun hasLanguage(changePojo: ChangePojo, language: String): Boolean {
        return when (language) {
            LANG_DE -> changePojo.descriptionDe.isNotEmpty() && changePojo.titleDe.isNotEmpty()
            else -> changePojo.descriptionEn.isNotEmpty() && changePojo.titleEn.isNotEmpty()
        }
    }

    private fun setIcon(icon: ImageView, changePojo: ChangePojo) {
        // The category string is resolved by name through ChangelogCategories.valueOf, and that
        // entry's icon resource is shown.
        icon.setImageResource(ChangelogCategories.valueOf(changePojo.category).icon)
    }

    companion object {
        private const val LANG_DE = "de"

        fun create(context: Context, parent: ViewGroup, onClose: () -> Unit): ChangelogItemViewHolder {
            val layoutInflater = LayoutInflater.from(context)
            // attachToRoot is false because RecyclerView adds the view itself; the parent only
            // supplies the layout parameters.
            val view = layoutInflater.inflate(R.layout.changelog_item, parent, false)
            return ChangelogItemViewHolder(view, context, onClose)
        }
    }
}
