package de.melteza.view.detailview.permissiongroup

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import de.melteza.appcontrol.R
import de.melteza.appcontrol.databinding.PermissionGroupItemLayoutBinding
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.PermissionGroup

/**
 * Adapter that shows the data of a list of PermissionGroups
 */
class PermissionGroupItemAdapter(
        permissionGroups: Set<PermissionGroup>,
        private val granted: Boolean,
        private val context: Context)
    : RecyclerView.Adapter<PermissionGroupItemViewHolder>() {

    /**
     * The List of PermissionGroups to show.
     */
    private val permissions: List<PermissionGroup> = permissionGroups.sorted()

    /**
     * Creates a ViewBinding that inflates the given layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int)
            : PermissionGroupItemViewHolder {
        // The binding is inflated against the parent but not attached, because RecyclerView
        // attaches item views itself.
        val binding = PermissionGroupItemLayoutBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        // The tint is applied once at creation, not in onBindViewHolder. This is enough because
        // every holder of this adapter shares the same granted flag.
        if (!granted) {
            val color = ContextCompat
                    .getColor(context, R.color.detail_app_permission_not_granted)
            // MULTIPLY darkens the icon toward the color instead of replacing its pixels outright.
            binding.imageViewPermissionGroup.setColorFilter(
                    color, PorterDuff.Mode.MULTIPLY)
            binding.textViewPermissionGroupHeader.setTextColor(color)
            binding.textViewPermissionGroupSummary.setTextColor(color)
        }
        return PermissionGroupItemViewHolder(binding.root)
    }

    /**
     * Returns the size of the list.
     */
    override fun getItemCount() = permissions.size

    /**
     * Binds the data to the ViewHolder. This includes setting the ImageView resource,
     * the header and the summary.
     */
    override fun onBindViewHolder(holder: PermissionGroupItemViewHolder, position: Int) {
        // All three resources come from the sorted list, so position follows the natural order of
        // PermissionGroup, not the order of the input set.
        holder.permissionGroupIcon.setImageDrawable(ContextCompat
                .getDrawable(context, permissions[position].drawableIconResource))
        holder.permissionGroupHeader.text = context
                .getString(permissions[position].headerStringResource)
        holder.permissionGroupSummary.text = context
                .getString(permissions[position].summaryStringResource)
    }
}
