/*
 * Feeds a RecyclerView of status cards in which each position has its own card layout. The
 * position doubles as the view type. onCreateViewHolder inflates the matching layout and hands it
 * the activity, and onBindViewHolder asks the card to refresh itself. updateAllCards makes every
 * visible card rebind and so re-read its values.
 */
package de.melteza.mobilesecurity.activitylog.view

import android.annotation.SuppressLint
import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.melteza.mobilesecurity.activitylog.base.CardViewBase
import de.melteza.mobilesecurity2.R

class ActivityLogAdapter(private val activity: Activity, private val cardViewBases: Array<CardViewBase>) : RecyclerView.Adapter<ActivityLogAdapter.ActivityLogViewHolder>() {

    class ActivityLogViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityLogViewHolder {
        /**
         * Types 0 to 3 pick the license, infection, signature update and app control layouts; any
         * other type, such as a fifth position 4, falls back to the license layout.
         */
        val layout: View = when (viewType) {
            0 -> LayoutInflater.from(parent.context).inflate(R.layout.cardview_license_state, parent, false)
            1 -> LayoutInflater.from(parent.context).inflate(R.layout.cardview_infection_state, parent, false)
            2 -> LayoutInflater.from(parent.context).inflate(R.layout.cardview_signature_update_state, parent, false)
            3 -> LayoutInflater.from(parent.context).inflate(R.layout.cardview_app_control_state, parent, false)
            else -> {
                LayoutInflater.from(parent.context).inflate(R.layout.cardview_license_state, parent, false)
            }
        }
        if (layout is CardViewBase) {
            layout.setCallingActivity(activity)
        }
        return ActivityLogViewHolder(layout)
    }

    /**
     * Every inflated root must be a CardViewBase, or this cast throws.
     */
    override fun onBindViewHolder(holder: ActivityLogViewHolder, position: Int) {
        (holder.itemView as CardViewBase).updateValues()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun updateAllCards() {
        notifyDataSetChanged()
    }

    /**
     * The array only sets how many cards show; its elements are not read here.
     */
    override fun getItemCount() = cardViewBases.size
    override fun getItemViewType(position: Int): Int {
        // position in list it's cardtype by order
        return position
    }
}
