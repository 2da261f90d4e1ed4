package de.melteza.mobilesecurity.scan.results.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.snackbar.Snackbar

import dagger.android.support.DaggerFragment

import de.melteza.ikaruswrapper.scan.ScanType
import de.melteza.mobilesecurity.databinding.FragmentResultListBinding
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.notification.NotificationHandler
import de.melteza.mobilesecurity.persistence.callbacks.IInfectionsListLoaderCallback
import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase
import de.melteza.mobilesecurity.persistence.repositories.InfectionsRepository
import de.melteza.mobilesecurity.scan.IInfectionListPresenter
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.scan.results.ScanResultInteractor
import de.melteza.mobilesecurity.scan.results.infection.Infection
import de.melteza.mobilesecurity2.R

import java.text.DateFormat
import java.util.Date

import javax.inject.Inject

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InfectionListFragment : DaggerFragment(), IScanResultView {

    private var presenter: IInfectionListPresenter? = null
    private var adapter: InfectionAdapter? = null
    private var binding: FragmentResultListBinding? = null
    private lateinit var infectionsRepository: InfectionsRepository
    private var deleteAllInfectionsDialog: AlertDialog? = null

    @Inject
    lateinit var appRoomDatabase: AppRoomDatabase

    @Inject
    lateinit var scanPreferences: ScanPreferences

    private var infectionList : List<Infection> = listOf()

    companion object {
        private const val IS_DELETE_ALL_INFECTIONS_DIALOG_SHOWN = "IS_DELETE_ALL_INFECTIONS_DIALOG_SHOWN"
    }

    /**
     * This fills the summary card from the stored scan preferences. A detection count of 0 or less
     * is shown as "none" in the default colour.
     */
    @SuppressLint("SetTextI18n")
    private fun loadLastScanResult() {
        val lastScanTotalDetections = scanPreferences.getLastScanTotalDetections()


        if (lastScanTotalDetections > 0) {
            binding?.tvInfections?.text = "$lastScanTotalDetections"
            binding?.tvInfections?.setTextColor(ContextCompat.getColor(requireContext(), R.color.scan_result_infected_text))
        } else {
            binding?.tvInfections?.text = getString(R.string.none)
            binding?.tvInfections?.setTextColor(ContextCompat.getColor(requireContext(), R.color.scan_result_default_text))
        }

        // The short date-time text is split on spaces, so the first part is the date and the
        // second is the time. For example, "1/5/24 3:07 PM" puts "1/5/24" in the date field and
        // "3:07" in the time field, and any later parts are not shown.
        val split = getLastScanTimeValue(scanPreferences.getLastScanTime()).split(" ")

        // The empty string (no scan time) and "-" both split into one part. In that case both
        // fields keep whatever text they had before.
        if (split.size > 1) {
            binding?.tvScanResultDate?.text = split[0]
            binding?.tvScanResultTime?.text = split[1]
        }

        val lastScanType = scanPreferences.getLastScanType()
        binding?.tvScanType?.text = getLastScanValue(lastScanType)

        val lastScanAppCount = scanPreferences.getLastScanAppCount()
        val lastScanFileCount = scanPreferences.getLastScanFileCount()

        binding?.tvScanResultPackage?.text = "$lastScanAppCount"
        binding?.tvFiles?.text = "$lastScanFileCount"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A dialog that was never created is saved as not shown, so the key is always present when
        // the state is restored.
        deleteAllInfectionsDialog?.let { alertDialog ->
            outState.putBoolean(IS_DELETE_ALL_INFECTIONS_DIALOG_SHOWN, alertDialog.isShowing)
        } ?: outState.putBoolean(IS_DELETE_ALL_INFECTIONS_DIALOG_SHOWN, false)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = FragmentResultListBinding.inflate(inflater, container, false)
        infectionsRepository = InfectionsRepository(requireContext(), appRoomDatabase.infectionDao)
        setUpFragmentMode(infectionsRepository)
        // The menu provider is bound to the view lifecycle and appears only while the fragment is
        // RESUMED. Its items are removed again when the fragment pauses.
        requireActivity().addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.scan_result, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.menu_scan_result_delete_all -> {
                        deleteAllInfections()
                        true
                    }

                    R.id.menu_scan_result_info -> {
                        findNavController().navigate(R.id.fragment_scan_info)
                        true
                    }

                    else -> false
                }
            }

        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog is rebuilt rather than restored, because only the isShowing flag is saved in
        // the bundle.
        savedInstanceState?.let {
            val isDeleteAllInfectionsDialogShown = it.getBoolean(IS_DELETE_ALL_INFECTIONS_DIALOG_SHOWN)
            if (isDeleteAllInfectionsDialogShown) {
                // Show the dialog again after it was open before the state was restored
                lifecycleScope.launch(Dispatchers.IO) {
                    // The short wait and the hop back to the main thread run the dialog after view
                    // setup has finished. The dialog must be created on the main thread.
                    delay(100)
                    launch(Dispatchers.Main) {
                        showDeleteAllInfectionsDialog()
                    }
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The summary and the list are reloaded on every resume, so changes made on other screens
        // are picked up.
        loadLastScanResult()
        presenter?.loadInfectionFromDatabase(requireContext())
    }

    /**
     * The presenter is detached before the binding is cleared, so later view callbacks from it
     * find no view to update.
     */
    override fun onDestroy() {
        super.onDestroy()
        presenter?.detachView()
        binding = null
    }

    private fun setUpFragmentMode(repository: InfectionsRepository) {
        binding?.scanResultCardview?.visibility = View.VISIBLE
        setModeScanResult(repository)
        setUpRecyclerView(getSwipeGraphics(requireContext()))
    }

    private fun setUpRecyclerView(infectionListSwipeGraphics: InfectionListSwipeGraphics) {
        binding?.rvResults?.layoutManager = LinearLayoutManager(requireContext())
        binding?.rvResults?.adapter = adapter

        // In the business download flavor, only left swipes are enabled. Every other flavor
        // accepts swipes in both directions.
        val touchHelper: ItemTouchHelper = if (FlavorDecider.isBusiness("download")) {
            ItemTouchHelper(InfectionListSwipeCallback(infectionListSwipeGraphics, adapter, ItemTouchHelper.LEFT))
        } else {
            ItemTouchHelper(InfectionListSwipeCallback(infectionListSwipeGraphics, adapter, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT))
        }

        touchHelper.attachToRecyclerView(binding?.rvResults)
    }

    private fun setModeScanResult(repository: InfectionsRepository) {
        val notificationHandler = NotificationHandler.newInstance(requireContext())
        val interactor = ScanResultInteractor(repository, notificationHandler)
        presenter = ScanResultPresenter(this, interactor)
        // The cast holds because the line above always sets presenter to a ScanResultPresenter.
        adapter = ScanResultAdapter(presenter as ScanResultPresenter)
        updateViewOnInfectionsChange()
    }

    /**
     * Both the app and file infection tables are observed, so a change in either one reloads the
     * whole list.
     */
    private fun updateViewOnInfectionsChange() {
        updateViewOnAppInfectionChanged()
        updateViewOnFileInfectionChanged()
    }

    private fun updateViewOnFileInfectionChanged() {
        val liveDataFileInfections = appRoomDatabase.infectionDao?.liveDataFileInfections
        // The observer is tied to viewLifecycleOwner, so it stops when the view is destroyed. It
        // must therefore only be registered from onCreateView or later.
        liveDataFileInfections?.observe(viewLifecycleOwner) {
            presenter?.loadInfectionFromDatabase(requireContext())
        }
    }

    private fun updateViewOnAppInfectionChanged() {
        val liveDataAppInfections = appRoomDatabase.infectionDao?.liveDataAppInfections
        liveDataAppInfections?.observe(viewLifecycleOwner) {
            presenter?.loadInfectionFromDatabase(requireContext())
        }
    }

    /**
     * The placeholder is chosen from the filtered list, and the adapter gets its own mutable copy
     * of that list.
     */
    override fun updateInfectionList(infectionList: List<Infection>) {
        val filteredInfections = filterInfections(infectionList.toMutableList())
        showNoDetectionsPlaceHolder(filteredInfections.isEmpty())
        (binding?.rvResults?.adapter as InfectionAdapter?)?.updateList(filteredInfections.toMutableList())
        // The presenter is told only when the unfiltered list is empty. A list that holds only
        // ignored infections shows the placeholder but does not count as empty here.
        if (infectionList.isEmpty())
        {
            presenter?.onUserNotifiedOfEmptyList()
        }
    }

    /**
     * This keeps the entries that are not ignored, in their original order, and stores the result
     * in the infectionList field. The given list is left unchanged.
     */
    internal fun filterInfections(infection: MutableList<Infection>): MutableList<Infection> {
        val infectionList = mutableListOf<Infection>()
        infection.forEach { infect ->
            if (!infect.isIgnored) {
                infectionList.add(infect)
            }
        }
        // The field always holds the most recent filtered list, so each call replaces what earlier
        // calls stored.
        this.infectionList = infectionList
        return infectionList
    }

    /**
     * The placeholder is shown only when the adapter list is known to be empty. If the binding or
     * adapter is missing, the result is null and the list stays visible.
     */
    override fun removeInfectionFromList(infection: Infection) {
        (binding?.rvResults?.adapter as InfectionAdapter?)?.removeItem(infection)
        showNoDetectionsPlaceHolder(
            (binding?.rvResults?.adapter as InfectionAdapter?)?.infectionList?.isEmpty() == true
        )
    }

    /**
     * Undo hands the infection and its original position back to the presenter, so the item can be
     * reinserted where it was.
     */
    override fun showUndoSnackBar(infection: Infection, position: Int) {
        view?.let {
            Snackbar.make(it, R.string.snackbar_infection_undo, Snackbar.LENGTH_LONG).apply {
                setAction(R.string.scan_result_snackbar_undo) {
                    presenter?.undoInfectionAction(infection, position)
                }
                setActionTextColor(Color.WHITE)
                setTextColor(ContextCompat.getColor(it.context, R.color.textOnSecondary))
            }.show()
        }
    }

    override fun addInfectionAtPos(infection: Infection, position: Int) {
        (binding?.rvResults?.adapter as InfectionAdapter?)?.addInfectionAtPos(infection, position)
    }

    fun deleteAllInfections() {
        CoroutineScope(Dispatchers.IO).launch {
            infectionsRepository.getInfections(object : IInfectionsListLoaderCallback {
                override fun onInfectionsListLoaded(infectionsList: List<Infection>) {
                    val filteredInfectionsFilter = filterInfections(infectionList.toMutableList())
                    if (filteredInfectionsFilter.isEmpty()) {
                        showNoInfectionsSnackbar()
                    } else {
                        showDeleteAllInfectionsDialog()
                    }
                }
            })
        }
    }

    internal fun showDeleteAllInfectionsDialog() {
        deleteAllInfectionsDialog = MaterialAlertDialogBuilder(requireContext()).apply {
            setTitle(R.string.scan_result_title)
            setBackground(AppCompatResources.getDrawable(requireContext(), R.drawable.dialog_background))
            setMessage(R.string.scan_result_delete_all_infections_text)
            // The dialog cannot be cancelled, so it only closes through OK or Cancel. Pressing OK
            // asks the presenter to delete all infections.
            setCancelable(false)
            setPositiveButton(R.string._ok) { dialogInterface, _ ->
                presenter?.deleteAllInfections(requireContext())
                dialogInterface.dismiss()
            }
            setNegativeButton(R.string._cancel) { dialogInterface, _ ->
                dialogInterface.dismiss()
            }
        }.create()
        deleteAllInfectionsDialog?.show()
    }

    private fun getSwipeGraphics(
        context: Context,
    ): InfectionListSwipeGraphics {
        val deleteIcon = AppCompatResources.getDrawable(context, R.drawable.ic_scan_delete)
        val deleteBackground = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, R.color.scan_result_swipe_delete_background))
        }
        val ignoreBackground = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, R.color.scan_result_swipe_ignore_background))
        }
        val ignoreIcon = AppCompatResources.getDrawable(context, R.drawable.ic_scan_ignore)

        return InfectionListSwipeGraphics(deleteIcon, ignoreIcon, deleteBackground, ignoreBackground)
    }

    /**
     * Visibility changes are posted to the main thread, so this can be called from any thread. The
     * null-safe binding skips the update if the view has already been destroyed.
     */
    private fun showNoDetectionsPlaceHolder(show: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            if (show) {
                binding?.llNoDetections?.visibility = View.VISIBLE
                binding?.rvResults?.visibility = View.GONE
            } else {
                binding?.llNoDetections?.visibility = View.GONE
                binding?.rvResults?.visibility = View.VISIBLE
            }
        }
    }

    private fun getLastScanTimeValue(lastScanTime: Date?): String {
        if (lastScanTime == null) {
            return ""
        }
        val dateInstance = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT)
        val formattedDate = dateInstance.format(lastScanTime)
        // A formatted date containing 1970 is shown as "-" instead of a real date. This covers a
        // stored scan time at or near the epoch, which formats into that year. Any other date
        // whose text contains "1970" is shown as "-" too.
        if (formattedDate.contains("1970")) {
            return "-"
        }
        return formattedDate
    }

    internal fun showNoInfectionsSnackbar() {
        Snackbar.make(requireView(), R.string.notification_device_clean, Snackbar.LENGTH_LONG).show()
    }

    private fun getLastScanValue(lastScanType: ScanType?): String {
        val resources = resources
        // A null scan type, or any type not listed here, is labelled as a system scan.
        return when (lastScanType) {
            ScanType.SIDE_LOAD_SCAN -> resources.getString(R.string.infection_state_side_load_scan)
            ScanType.APPLICATION_SCAN -> resources.getString(R.string.infection_state_app_scan)
            ScanType.ON_INSTALL_SCAN -> resources.getString(R.string.infection_state_on_install_scan)
            else -> resources.getString(R.string.infection_state_system_scan)
        }
    }
}
