/*
 * Backs a RecyclerView list of infections with a mutable list, inflating one result-list item per
 * row and handing all per-row filling to InfectionViewHolder. When a row is bound, the holder
 * receives two callbacks: swipeRightToLeft, which leads to deletion through a confirmation dialog,
 * and the abstract swipeLeftToRight that subclasses supply. Deletion itself is passed to the
 * presenter, while the list changes through updateList, addInfectionAtPos and removeItem, each
 * followed by a full redraw. updateList and addInfectionAtPos post their work to the main thread,
 * but removeItem changes the list on the calling thread.
 */
package de.melteza.mobilesecurity.scan.results.view

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import de.melteza.mobilesecurity.databinding.FragmentResultListItemBinding
import de.melteza.mobilesecurity.scan.IInfectionListPresenter
import de.melteza.mobilesecurity.scan.results.infection.FileInfection
import de.melteza.mobilesecurity.scan.results.infection.Infection
import de.melteza.mobilesecurity.util.FileUtilities
import de.melteza.mobilesecurity2.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@SuppressLint("NotifyDataSetChanged")
abstract class InfectionAdapter(@JvmField protected var presenter: IInfectionListPresenter) : RecyclerView.Adapter<InfectionViewHolder>(){

    /**
     * Rows are shown in list order, so every position used by this adapter indexes straight into
     * this list.
     */
    @JvmField var infectionList: MutableList<Infection> = ArrayList()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InfectionViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val binding = FragmentResultListItemBinding.inflate(inflater, parent, false)
        return InfectionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: InfectionViewHolder, position: Int) {
        val infection = infectionList[position]
        val context = holder.itemView.context

        holder.setIcon(infection, context)

        holder.setInfectionInformation(infection, context)
        holder.setButtonTexts(infection)
        // The holder calls these with its position at click time rather than the one bound here,
        // so they index into infectionList as it stands at that moment.
        holder.setButtonClickListener(context, ::swipeLeftToRight, ::swipeRightToLeft)
        // The whole list is passed so the holder can expand its card when there are at most two
        // rows.
        holder.expandCardsForTwoOrLessInfections(infectionList)
        holder.setCardViewClickListener()
        holder.setInfectionTime(infection)
        holder.setBusinessLayout()
    }

    override fun getItemCount(): Int {
        return infectionList.size
    }

    fun removeItem(infection: Infection) {
        // Removes the first element equal to infection; if nothing matches, the list is unchanged
        // but the redraw still runs.
        infectionList.remove(infection)
        notifyDataSetChanged()
    }

    /**
     * The new list replaces the old one rather than being copied, so later edits by the caller
     * show up here; the swap and the redraw are posted to the main thread so callers on worker
     * threads can use this.
     */
    fun updateList(infectionList: MutableList<Infection>){
        CoroutineScope(Dispatchers.Main).launch {
            this@InfectionAdapter.infectionList = infectionList
            notifyDataSetChanged()
        }
    }

    /**
     * File infections get a confirmation dialog before deletion, and any other infection goes
     * straight to the presenter.
     */
    private fun showDeleteDialog(context: Context, position: Int){
        val infection = infectionList[position]

        if (infection is FileInfection){
            val builder = AlertDialog.Builder(context)
            // Because the dialog is not cancelable, back presses and outside touches do not close
            // it, so it ends only through its buttons.
            builder.setTitle(R.string.scan_result_title).setCancelable(false).setPositiveButton(R.string._ok) { dialog, _ ->
                presenter.deleteInfection(context, infection)
                dialog.dismiss()
            }

            // A file in the sideload directory gets only the OK button and its own message, so
            // deletion cannot be declined there.
            if (FileUtilities.inSideLoadDirectory(infection.path)){
                builder.setMessage(R.string.scan_result_delete_sideloaded_infection_text)
            }
            else{
                builder.setNegativeButton(R.string._cancel) { dialog, _ ->
                    dialog.cancel()
                    // Redraws after cancelling so the row is bound again in its normal state.
                    notifyDataSetChanged()
                }
                    .setMessage(R.string.scan_result_delete_infection_text)
            }

            builder.create().show()
        }
        else presenter.deleteInfection(context, infection)
    }

    fun addInfectionAtPos(infection: Infection, position: Int) {
        // Runs on the main thread like updateList; position must lie between 0 and the list size,
        // or add throws IndexOutOfBoundsException inside the coroutine.
        CoroutineScope(Dispatchers.Main).launch {
            infectionList.add(position, infection)
            notifyDataSetChanged()
        }
    }

    /**
     * Subclasses decide what the ignore button does for the row at position.
     */
    abstract fun swipeLeftToRight(context: Context, position: Int)

    fun swipeRightToLeft(context: Context, position: Int){
        showDeleteDialog(context, position)
    }
}
