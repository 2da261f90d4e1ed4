/*
 * Shows a list of AppItem entries as card rows with name, package, icon and a lock badge for
 * protected apps. Selection mode is owned by the OnItemSelectedListener: a long press enters it,
 * and every bind reads it to show checkboxes and highlight selected cards. A tap either flips the
 * item's own isSelected flag or reports the app to the listener. Each change redraws all rows.
 */
package de.melteza.protection.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import de.melteza.appcontrol.R
import de.melteza.hide
import de.melteza.packagemanager.AppItem
import de.melteza.mobile.alib_permissions.controller.helper.permissiongroupextractor.PermissionGroup
import de.melteza.show

class AppListItemAdapter(
    private var appItemList: List<AppItem>,
    private val onItemSelectedListener: OnItemSelectedListener) :
    RecyclerView.Adapter<AppListItemViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder and read in onBindViewHolder to resolve colours,
     * so binding depends on a holder having been created first.
     */
    private lateinit var context: Context
    private lateinit var itemView: View

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppListItemViewHolder {
        context = parent.context
        itemView = LayoutInflater.from(context).inflate(de.melteza.mobilesecurity2.R.layout.app_item_layout, parent, false)
        return AppListItemViewHolder(itemView)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateApps(newAppList: List<AppItem>){
        // Only the reference is swapped and no diff is computed, so all visible rows are rebound.
        appItemList = newAppList
        notifyDataSetChanged()
    }

    override fun getItemCount() = appItemList.size

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: AppListItemViewHolder, position: Int) {
        holder.appName.text = appItemList[position].appName
        holder.packageName.text = appItemList[position].packageName
        holder.iconImage.setImageDrawable(appItemList[position].iconResource)
        if (appItemList[position].isProtected) holder.lockBadge.show() else holder.lockBadge.hide()
        // Mode is read only at bind time, so a change of mode shows only after a rebind.
        if (onItemSelectedListener.isActionModeActive()) holder.checkBox.show() else holder.checkBox.hide()

        // The highlight needs both flags. A selected item outside action mode still gets the paper
        // colour. The cast requires the layout's root to be a MaterialCardView.
        if (appItemList[position].isSelected && onItemSelectedListener.isActionModeActive()) {
            (holder.itemView as MaterialCardView).setCardBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.primaryLight
                )
            )
        } else {
            (holder.itemView as MaterialCardView).setCardBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.paper
                )
            )
        }
        holder.checkBox.isChecked = appItemList[position].isSelected
        // All rows are redrawn so every checkbox appears at once. Returning true consumes the
        // press so no click fires after it.
        holder.itemView.setOnLongClickListener {
            onItemSelectedListener.enterActionMode()
            notifyDataSetChanged()
            true
        }
        // Selection state lives on the AppItem itself, so it survives rebinding. Outside action
        // mode, a permissions set holding SYSTEM_APP is passed on as isSystemApp.
        holder.itemView.setOnClickListener {
            if (onItemSelectedListener.isActionModeActive()) {
                appItemList[position].isSelected = !appItemList[position].isSelected
                notifyDataSetChanged()
            } else onItemSelectedListener.onAppItemSelected(
                appItemList[position].packageName,
                appItemList[position].isProtected,
                appItemList[position].permissions.contains(PermissionGroup.SYSTEM_APP)
            )
        }
    }
}
