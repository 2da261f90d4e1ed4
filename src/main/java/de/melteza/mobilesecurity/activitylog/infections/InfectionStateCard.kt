/*
 * Shows the result of the most recent scan on a clickable card: scan time and type come from
 * ScanPreferences, and the number of stored infections is loaded through InfectionsRepository and
 * shown once its callback fires. Texts are built by the InfectionStateEvaluator that getEvaluator
 * creates lazily and the base class exposes as evaluator. A click opens the scan result screen
 * only when a scan time after the epoch has been stored; otherwise a Snackbar reports that no
 * result exists.
 */
package de.melteza.mobilesecurity.activitylog.infections

import android.content.Context
import android.util.AttributeSet
import androidx.navigation.findNavController
import com.google.android.material.snackbar.Snackbar
import com.google.android.material.textview.MaterialTextView
import de.melteza.mobilesecurity.activitylog.base.CardViewBase
import de.melteza.mobilesecurity.activitylog.base.CardViewEvaluator
import de.melteza.mobilesecurity.persistence.callbacks.IInfectionsListLoaderCallback
import de.melteza.mobilesecurity.persistence.database.AppRoomDatabase
import de.melteza.mobilesecurity.persistence.repositories.InfectionsRepository
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.scan.results.infection.Infection
import de.melteza.mobilesecurity2.R
import java.util.Date

class InfectionStateCard : CardViewBase {

    /**
     * Created on the first getEvaluator call and reused afterwards; each cast to
     * InfectionStateEvaluator in this class depends on that override returning this instance.
     */
    private var infectionStateEvaluator: InfectionStateEvaluator? = null

    private val cardContext: Context
    private val scanPreferences: ScanPreferences

    constructor(context: Context) : super(context) {
        cardContext = context
        isClickable = true

        scanPreferences = ScanPreferences(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        cardContext = context
        isClickable = true

        scanPreferences = ScanPreferences(context)
    }

    override fun updateValues() {
        val lastScanTimeTextView = findViewById<MaterialTextView>(R.id.text_view_infection_state_scan_time)!!
        // Date(0) is the epoch, so a stored time not after it counts as no scan having run and is
        // shown as a dash.
        if (scanPreferences.getLastScanTime().after(Date(0))) {
            lastScanTimeTextView.text = (evaluator as InfectionStateEvaluator).getLastScanTimeValue(scanPreferences.getLastScanTime())
        } else {
            lastScanTimeTextView.text = "-"
        }

        val lastScanTypeTextView = findViewById<MaterialTextView>(R.id.text_view_infection_state_scan_type)!!
        lastScanTypeTextView.text = (evaluator as InfectionStateEvaluator).getLastScanValue(scanPreferences.getLastScanType())

        // The infection count is set from the repository callback, not by the code above.
        loadInfectionCountFromDatabase()
    }

    private fun loadInfectionCountFromDatabase() {
        val infectionDao = AppRoomDatabase.getDatabase(cardContext).infectionDao
        val infectionsRepository = InfectionsRepository(cardContext, infectionDao!!)
        // Only the size of the filtered list is used, e.g. an empty list shows 0 in the positive
        // color.
        infectionsRepository.getFilteredInfections(object : IInfectionsListLoaderCallback {
            override fun onInfectionsListLoaded(infectionsList: List<Infection>) {
                onInfectionsLoaded(infectionsList)
            }
        })
    }

    override fun onCardClicked() {
        // Same epoch check as updateValues, so navigation happens only once a scan time has been
        // stored.
        if (scanPreferences.getLastScanTime().after(Date(0))) {
            findNavController().navigate(R.id.fragment_scan_result)
        } else {
            Snackbar.make(this, resources.getString(R.string.no_scan_result), Snackbar.LENGTH_SHORT).show()
        }
    }

    override fun getEvaluator(): CardViewEvaluator? {
        if (infectionStateEvaluator == null) {
            infectionStateEvaluator = InfectionStateEvaluator(context)
        }
        return infectionStateEvaluator!!
    }

    private fun onInfectionsLoaded(infections: List<Infection>) {
        val infectionsState = findViewById<MaterialTextView>(R.id.text_view_infection_state_count)
        setTextViewValue(infectionsState, (evaluator as InfectionStateEvaluator).getInfectionCountValue(infections.size.toString()))
    }

}
