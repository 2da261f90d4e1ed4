/*
 * Wraps one inflated permission group row in a view binding and exposes its icon, header and
 * summary views, so the adapter can fill them in onBindViewHolder without looking them up again.
 */
package de.melteza.view.detailview.permissiongroup

import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textview.MaterialTextView

import de.melteza.appcontrol.databinding.PermissionGroupItemLayoutBinding

/**
 * View holder for Permission Group Item
 */
class PermissionGroupItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Binds to the view the adapter already inflated rather than inflating a new one, so the
     * fields below refer to that same row.
     */
    private val viewBinding = PermissionGroupItemLayoutBinding.bind(view)
    val permissionGroupIcon: AppCompatImageView = viewBinding.imageViewPermissionGroup
    val permissionGroupHeader: MaterialTextView = viewBinding.textViewPermissionGroupHeader
    val permissionGroupSummary: MaterialTextView = viewBinding.textViewPermissionGroupSummary
    private val layout: ConstraintLayout = viewBinding.layoutPermissionGroupContainer
}
