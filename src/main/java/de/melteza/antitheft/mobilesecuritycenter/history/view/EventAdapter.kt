/*
 * Shows a list of RemoteEvent rows in a RecyclerView, one card per event with an icon, a title and
 * a formatted date and time, in the order the list was given. onCreateViewHolder inflates the card
 * and stores the parent's context, which setIconAndText then passes to the setEventTypeIcon and
 * setEventTitle extensions. Binding therefore relies on at least one holder having been created
 * first. The list is only replaced by clearAdapter, which empties it and redraws.
 */
package de.melteza.antitheft.mobilesecuritycenter.history.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import de.melteza.antitheft.R
import de.melteza.antitheft.databinding.CardviewMobileSecurityCenterEventItemBinding
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.entities.EventType
import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.entities.RemoteEvent
import de.melteza.antitheft.utils.setEventTitle
import de.melteza.antitheft.utils.setEventTypeIcon
import java.text.DateFormat

/**
 * Adapter to bind MobileSecurityCenter events to the view.
 */
class EventAdapter(private var events: List<RemoteEvent>) :
    RecyclerView.Adapter<EventAdapter.EventViewHolder>() {
    /**
     * Set in onCreateViewHolder; RecyclerView creates a holder before binding it, so the context
     * is set before setIconAndText reads it.
     */
    private lateinit var context: Context

    /**
     * Looks up the card's three views once per holder, so binding a recycled card only updates
     * them.
     */
    class EventViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val viewBinding = CardviewMobileSecurityCenterEventItemBinding.bind(view)
        val mscEventName: AppCompatTextView = viewBinding.textViewEventName
        val mscEventTypeIcon: AppCompatImageView = viewBinding.imageViewEventIcon
        val mscEventTimestamp: AppCompatTextView = viewBinding.textViewEventTimestamp
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EventViewHolder {
        context = parent.context
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.cardview_mobile_security_center_event_item, parent, false)
        return EventViewHolder(view)
    }

    override fun getItemCount(): Int {
        return events.size
    }

    override fun onBindViewHolder(holder: EventViewHolder, position: Int) {
        setIconAndText(holder, position)

        // DateFormat.format accepts the Long as milliseconds since the epoch and uses the default
        // locale and time zone; a timestamp of 0 shows the epoch as a medium date and short time.
        val formattedDate =
            DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT)
                .format(events[position].timestamp)

        holder.mscEventTimestamp.text = formattedDate
    }

    /// <summary>
    /// Clears the adapter.
    /// </summary>
    @SuppressLint("NotifyDataSetChanged")
    fun clearAdapter() {
        // The check skips the full redraw when the list is already empty.
        if (events.isNotEmpty()) {
            this.events = emptyList()
            notifyDataSetChanged()
        }
    }

    /// <summary>
    /// Sets the images and texts for each item.
    /// </summary>
    private fun setIconAndText(holder: EventViewHolder, position: Int) {
        // The stored string is compared with the EventType values. Any other string matches no
        // branch and sets neither icon nor title, so the card keeps what its layout or an earlier
        // binding left.
        val eventType = events[position].eventType

        if (eventType == EventType.ALARM.value) {
            holder.setEventTypeIcon(context, R.drawable.ic_alarm)
            holder.setEventTitle(context, R.string.mobile_security_center_events_history_alarm_title)
        } else if (eventType == EventType.LOCATION.value) {
            holder.setEventTypeIcon(context, R.drawable.ic_location)
            holder.setEventTitle(context, R.string.mobile_security_center_events_history_locate_title)
        } else if (eventType == EventType.LOCK.value) {
            holder.setEventTypeIcon(context, R.drawable.ic_lock)
            holder.setEventTitle(context, R.string.mobile_security_center_events_history_lock_title)
        }
    }
}
