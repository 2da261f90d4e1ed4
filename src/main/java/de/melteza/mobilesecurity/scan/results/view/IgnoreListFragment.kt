package de.melteza.mobilesecurity.scan.results.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.snackbar.Snackbar
import dagger.android.support.DaggerFragment
import de.melteza.mobilesecurity.databinding.FragmentResultListBinding
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase
import de.melteza.mobilesecurity.persistence.repositories.InfectionsRepository
import de.melteza.mobilesecurity.scan.IInfectionListPresenter
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.scan.ignoredinfections.IgnoredInfectionsInteractor
import de.melteza.mobilesecurity.scan.ignoredinfections.view.IIgnoredInfectionsView
import de.melteza.mobilesecurity.scan.ignoredinfections.view.IgnoredInfectionsAdapter
import de.melteza.mobilesecurity.scan.ignoredinfections.view.IgnoredInfectionsPresenter
import de.melteza.mobilesecurity.scan.results.infection.Infection
import de.melteza.mobilesecurity2.R
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IgnoreListFragment: DaggerFragment(), IIgnoredInfectionsView {
    // Binding variable for fragment_result_list.xml
    private var binding: FragmentResultListBinding? = null

    // Recycler view adapter
    var adapter: InfectionAdapter? = null


    private var infectionList = emptyList<Infection>()

    // Injected dependencies
    @Inject
    lateinit var scanPreferences: ScanPreferences
    @Inject
    lateinit var appRoomDatabase: AppRoomDatabase


    private var presenter: IInfectionListPresenter? = null

    // UI load and destroy
    // -------------------------------------------------------------------------------------------------------------

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Binding must be assigned before setUpFragmentMode, which reads binding to hide the card
        // view and configure the recycler view.
        binding = FragmentResultListBinding.inflate(inflater, container, false)
        // Construct the view
        setUpFragmentMode(InfectionsRepository(requireContext(), appRoomDatabase.getInfectionDao()))
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Set text to no_ignored_malware
        binding?.tvNoDetections?.text = getString(R.string.text_view_no_ignored_malware)
    }

    override fun onResume() {
        super.onResume()
        // The list is reloaded on every resume so changes made on other screens, such as ignoring
        // or unignoring an infection, appear when returning.
        presenter?.loadInfectionFromDatabase(requireContext())
    }

    /**
     * The presenter is detached in onDestroy rather than onDestroyView, so binding stays non-null
     * between those two callbacks; every binding access in this class uses safe calls to tolerate
     * the null after this point.
     */
    override fun onDestroy() {
        super.onDestroy()
        // Presenter works with view and could outlive it, therefore there should be no strong reference to the view
        presenter?.detachView()
        binding = null
    }

    private fun setUpFragmentMode(repository: InfectionsRepository) {
        binding?.scanResultCardview?.visibility = View.GONE

        // Add presenters, interactors, adapter
        setModeIgnoredInfections(repository)

        // Allow the user to swipe infections left or right to take action
        setUpRecyclerView(getSwipeGraphics(requireContext()))
    }

    /**
     * Given a set of graphics and the current changesetting, a recyclerview
     * listens for swipe actions and updates the infected apps displayed in the list.
     *
     * @param swipeGraphics
     */
    private fun setUpRecyclerView(swipeGraphics: InfectionListSwipeGraphics) {
        binding?.rvResults?.layoutManager = LinearLayoutManager(requireContext())
        // Show list of possible infections
        binding?.rvResults?.adapter = adapter

        // Once swipe action is qualified, communicate action to presenter.
        val itemTouchHelper: ItemTouchHelper =
            if (FlavorDecider.isBusiness("download"))
                // Business download builds only allow a left swipe; other builds accept swipes in
                // both directions with the same graphics and adapter.
                ItemTouchHelper(
                    InfectionListSwipeCallback(
                        swipeGraphics,
                        adapter,
                        ItemTouchHelper.LEFT
                    )
                )
            else
                ItemTouchHelper(
                    InfectionListSwipeCallback(
                        swipeGraphics,
                        adapter,
                        ItemTouchHelper.RIGHT or ItemTouchHelper.LEFT
                    )
                )
        itemTouchHelper.attachToRecyclerView(binding?.rvResults)
    }

    private fun setModeIgnoredInfections(repository: InfectionsRepository) {
        // Create interactor and presenter
        val interactor = IgnoredInfectionsInteractor(repository)
        // The presenter keeps a reference to this fragment as its view, which is why detachView is
        // called in onDestroy.
        val presenter = IgnoredInfectionsPresenter(this, interactor)
        this.presenter = presenter
        // The adapter is created here so that setUpRecyclerView, which runs afterwards, can attach
        // it; reversing the order would attach a null adapter.
        adapter = IgnoredInfectionsAdapter(presenter) // Pass actions to presenter
    }

    // Helpers
    // ------------------------------------------------------------------------------

    /**
     * Filter for only infections that have been marked as ignored.
     *
     * @param infectionList A list of infections.
     * @return A filtered list of infections.
     */
    private fun filterInfections(infectionList: List<Infection>): List<Infection> {
        val ignoredInfections = ArrayList<Infection>()

        for (infection in infectionList) {
            if (infection.isIgnored) {
                ignoredInfections.add(infection)
            }
        }

        // The filtered list is also cached in infectionList, so both this field and the
        // placeholder state change as a side effect of filtering.
        this.infectionList = ignoredInfections
        showNoDetectionsPlaceHolder(this.infectionList.isEmpty())
        return ignoredInfections
    }

    /**
     * Remove the infection from the list in the view.
     * Updates the no detections placeholder in case the last item was removed.
     *
     * @param infection The infected app.
     */
    override fun removeInfectionFromList(infection: Infection) {
        val adapter = binding?.rvResults?.adapter as InfectionAdapter?
        adapter?.removeItem(infection)
        // The placeholder is shown only when the adapter exists and its list is non-null and
        // empty; a missing adapter or list keeps the results visible.
        showNoDetectionsPlaceHolder(adapter != null && adapter.infectionList != null && adapter.infectionList!!.isEmpty())
    }

    /**
     * Shows a snack bar on the bottom of the screen that lets the user undo the latest
     * infection action
     *
     * @param infection infection action
     * @param position  infection position
     */
    override fun showUndoSnackBar(infection: Infection, position: Int) {
        // Get view
        val view = view
        // The view is null before onCreateView and after onDestroyView; in those cases no snackbar
        // is shown and the undo option is lost.
        if (view != null) {
            val snackbar =
                Snackbar.make(view, R.string.snackbar_infection_undo, Snackbar.LENGTH_LONG)
            // Undo passes back the original position so the presenter can reinsert the infection
            // where it was removed.
            snackbar.setAction(R.string.scan_result_snackbar_undo) {
                presenter?.undoInfectionAction(
                    infection,
                    position
                )
            }
            snackbar.setActionTextColor(Color.WHITE)

            // Change the message text to a different color
            snackbar.setTextColor(
                ContextCompat.getColor(view.context, R.color.textOnSecondary)
            )
            snackbar.show()
        }
    }

    /**
     * Add an infection to displayed list at a position
     *
     * @param infection An infected app.
     * @param position  The position that the infection will be inserted at.
     */
    override fun addInfectionAtPos(infection: Infection, position: Int) {
        val adapter = binding?.rvResults?.adapter as InfectionAdapter?
        showNoDetectionsPlaceHolder(false)
        adapter?.addInfectionAtPos(infection, position)
    }

    /**
     * Update the contents of recycler view with new list.
     *
     * @param ignoredInfectionList new ignored infection list.
     */
    override fun updateIgnoredInfectionsList(ignoredInfectionList: List<Infection>) {
        // filterInfections runs on the IO dispatcher and also assigns infectionList and posts
        // placeholder updates; the adapter update itself is switched back to Main because
        // RecyclerView adapters must only be touched on the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            val filteredInfections = filterInfections(ignoredInfectionList)
            launch(Dispatchers.Main) {
                //Check if adapter is already set. If so only update items.
                adapter?.updateList(filteredInfections.toMutableList())
                showNoDetectionsPlaceHolder(filteredInfections.isEmpty())
            }
        }
    }

    /**
     * @param context Context used to load the graphical components for left and right swipe action.
     * @return InfectionListSwipeGraphics object.
     */
    private fun getSwipeGraphics(context: Context): InfectionListSwipeGraphics {
        val deleteIcon = AppCompatResources.getDrawable(context, R.drawable.ic_scan_delete)
        val delete = GradientDrawable()
        delete.setColor(ContextCompat.getColor(context, R.color.scan_result_swipe_delete_background))

        val ignore = GradientDrawable()
        ignore.setColor(ContextCompat.getColor(context, R.color.scan_result_swipe_ignore_background))

        val unignoreIcon = AppCompatResources.getDrawable(context, R.drawable.ic_scan_unignore)
        // Only the delete background has no icon of its own beyond deleteIcon; the ignore
        // background is paired with the unignore icon, since swiping in this list reverses an
        // ignore.
        return InfectionListSwipeGraphics(deleteIcon, unignoreIcon, delete, ignore)
    }

    /**
     * Show placeholder view if there are no detections
     *
     * @param hasNoDetections Whether there are items in list.
     */
    fun showNoDetectionsPlaceHolder(hasNoDetections: Boolean) {
        // Callers include the IO coroutine in updateIgnoredInfectionsList, so visibility changes
        // are always posted to the main dispatcher rather than applied directly on the calling
        // thread.
        val mainScope = CoroutineScope(Dispatchers.Main)

        //Make it work on the main thread
        mainScope.launch {
            if (hasNoDetections) {
                binding?.llNoDetections?.visibility = View.VISIBLE
                binding?.rvResults?.visibility = View.GONE
            } else {
                binding?.llNoDetections?.visibility = View.GONE
                binding?.rvResults?.visibility = View.VISIBLE
            }
        }
    }
}
