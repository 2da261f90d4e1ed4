/*
 * Shows a changelog as a flat list with one row per change, ordered by version and then by the
 * first-row flag. Each row's view holder receives the close callback.
 */
package de.melteza.mobilesecurity.changelog.view

import android.content.Context
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import de.melteza.mobilesecurity.changelog.ChangelogPojo
import de.melteza.mobilesecurity2.R

import java.util.stream.Collectors

/**
 * Adapter that displays data for the [ChangelogItemViewHolder]
 */
class ChangelogAdapter(private val context: Context,
                       changeList: List<ChangelogPojo>,
                       private val onClose: () -> Unit) : RecyclerView.Adapter<ChangelogItemViewHolder>() {

    private val changeList: List<ChangelogItemElement> = changeList.stream().parallel()
        .flatMap {
            // The flag is reset for each version and the inner stream is sequential, so only the
            // first change of each version gets true; for example, three changes yield true,
            // false, false. A version with no changes produces no rows.
            var firstItemOfVersion = true
            it.changes.stream().sequential()
                .map { change ->
                    val itemOfVersion = firstItemOfVersion
                    firstItemOfVersion = false
                    ChangelogItemElement(change, itemOfVersion, it.version, it.versionCode)
                }
        }
        .sorted { o1, o2 -> o1.compareTo(o2) }
        .collect(Collectors.toList())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChangelogItemViewHolder {
        return ChangelogItemViewHolder.create(context, parent, onClose)
    }

    override fun onBindViewHolder(holder: ChangelogItemViewHolder, position: Int) {
        // Reads from the sorted list, so position 0 is the header row of the highest version code.
        holder.updateChange(changeList[position])
    }

    override fun getItemCount(): Int {
        return changeList.size
    }

}
