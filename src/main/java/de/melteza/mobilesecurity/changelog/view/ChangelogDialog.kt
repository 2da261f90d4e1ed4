package de.melteza.mobilesecurity.changelog.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import dagger.android.support.DaggerAppCompatDialogFragment

import de.melteza.mobilesecurity2.R

/**
 * Shows the changes of the versions installed since the last start, newest first, as the
 * dashboard hands them over in the navigation arguments.
 */
class ChangelogDialog : DaggerAppCompatDialogFragment() {

    /**
     * Read lazily, so a missing changelogs argument throws on first use in onCreateView.
     */
    private val args: ChangelogDialogArgs by navArgs()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.dialog_changelog, container, false)
        // Throws at once if the layout lacks the list or the close button.
        val list = view.findViewById<RecyclerView>(R.id.changelog_list)!!
        list.layoutManager = LinearLayoutManager(requireContext())
        // The array is copied into a list; the adapter's callback closes the dialog.
        list.adapter = ChangelogAdapter(requireContext(), args.changelogs.toList()) { dismiss() }
        view.findViewById<Button>(R.id.changelog_close)!!.setOnClickListener { dismiss() }
        return view
    }
}
