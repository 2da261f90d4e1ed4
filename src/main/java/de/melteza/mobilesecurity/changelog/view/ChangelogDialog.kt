package de.melteza.mobilesecurity.changelog.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dagger.android.support.DaggerAppCompatDialogFragment
import de.melteza.mobilesecurity.changelog.ChangelogPojo

/**
 * Shows the changes of the versions the dashboard hands over under "changelogs"; an item's action
 * closes it.
 */
class ChangelogDialog : DaggerAppCompatDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        @Suppress("DEPRECATION")
        val changelogs = requireArguments().getParcelableArray(ARG_CHANGELOGS).orEmpty().map { it as ChangelogPojo }
        return RecyclerView(requireContext()).apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = ChangelogAdapter(requireContext(), changelogs) { dismiss() }
        }
    }

    companion object {
        const val ARG_CHANGELOGS = "changelogs"
    }
}
