/*
 * Holds direct references to a row's text views, icon, lock badge and checkbox. The adapter can
 * then fill a recycled row without looking up its views again.
 */
package de.melteza.protection.view

import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textview.MaterialTextView
import de.melteza.appcontrol.databinding.AppItemLayoutBinding

class AppListItemViewHolder(appItemView: View) : RecyclerView.ViewHolder(appItemView) {

    /**
     * Binding resolves every field once, at construction. It expects the view to be inflated from
     * the matching app item layout.
     */
    private val viewBinding: AppItemLayoutBinding = AppItemLayoutBinding.bind(appItemView)
    val appName: MaterialTextView = viewBinding.textViewAppItemName
    val packageName: MaterialTextView = viewBinding.textViewAppItemPackage
    val iconImage: AppCompatImageView = viewBinding.imageViewAppItemIcon
    val lockBadge: AppCompatImageView = viewBinding.imageViewAppItemLockBadge
    val checkBox: MaterialCheckBox = viewBinding.checkboxViewAppItemSelection
}
