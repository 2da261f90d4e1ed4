/*
 * Shows the signature database's last update date and internal version in a card, and starts a
 * one-off signature update when the card is clicked. Every refresh goes through
 * updateValues(isRunning). That method reads the version from IkarusWrapperPreferences and, when
 * no update is running, rates the stored last periodic update date through the cached
 * SignatureUpdateStateEvaluator. While attached, a card built with the two-argument constructor
 * re-renders on each change of SignaturesUpdateWorker.isWorkerRunningState, and detaching cancels
 * that collection.
 */
package de.melteza.mobilesecurity.activitylog.signatureupdatestate

import android.content.Context
import android.util.AttributeSet

import androidx.core.content.ContextCompat
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager

import com.google.android.material.textview.MaterialTextView

import de.melteza.ikaruswrapper.IkarusWrapperPreferences
import de.melteza.mobilesecurity.activitylog.base.CardViewBase
import de.melteza.mobilesecurity.activitylog.base.CardViewDisplayValue
import de.melteza.mobilesecurity.activitylog.base.DisplayColor
import de.melteza.mobilesecurity.scan.ScanPreferences
import de.melteza.mobilesecurity.scan.signatures.SignaturesUpdateWorker
import de.melteza.mobilesecurity2.R

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class SignatureUpdateStateCard : CardViewBase {
    /**
     * Resolved on first use, so it must not be read before the card's layout is inflated; the !!
     * throws if the id is absent.
     */
    private val textViewSignatureDateValue: MaterialTextView by lazy {
        findViewById<MaterialTextView>(R.id.text_view_signature_date_value)!!
    }
    private val textViewSignatureVersionValue: MaterialTextView by lazy {
        findViewById<MaterialTextView>(R.id.text_view_signature_version_value)!!
    }

    /**
     * Assigned on every refresh before it is shown, so reading it before the first updateValues
     * call throws.
     */
    private lateinit var signatureDateValue: CardViewDisplayValue
    private val ikarusWrapperPreferences : IkarusWrapperPreferences by lazy {
        IkarusWrapperPreferences(context)
    }
    private val scanPreferences : ScanPreferences by lazy {
        ScanPreferences(context)
    }

    private var signatureUpdateStateEvaluator: SignatureUpdateStateEvaluator? = null
    private var subscribesToWorkerState = false
    private var workerStateJob: Job? = null

    constructor(context: Context) : super(context) {

    }
    constructor(context: Context, attributeSet: AttributeSet?) : super(context, attributeSet) {
        // Only this constructor subscribes to the worker state while the card is attached. Cards
        // built with the single-argument constructor refresh only when updateValues() is called.
        // collectLatest drops an unfinished refresh when a newer state arrives.
        subscribesToWorkerState = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The null check stops a second attach from starting a duplicate collector; the job is
        // cleared on detach so a later attach subscribes again.
        if (subscribesToWorkerState && workerStateJob == null) {
            workerStateJob = CoroutineScope(Dispatchers.Main).launch {
                SignaturesUpdateWorker.isWorkerRunningState.collectLatest { isRunning ->
                    updateValues(isRunning)
                }
            }
        }
    }

    override fun onDetachedFromWindow() {
        // Cancelled before super, so no further state changes reach a detached view.
        workerStateJob?.cancel()
        workerStateJob = null
        super.onDetachedFromWindow()
    }

    override fun getEvaluator(): SignatureUpdateStateEvaluator {
        if (signatureUpdateStateEvaluator == null) {
            signatureUpdateStateEvaluator = SignatureUpdateStateEvaluator()
        }

        return signatureUpdateStateEvaluator as SignatureUpdateStateEvaluator
    }

    override fun updateValues() {
        // Takes the worker state's current value, so an explicit refresh shows the same running or
        // idle view the subscription would.
        updateValues(SignaturesUpdateWorker.isWorkerRunningState.value)
    }

    fun updateValues(isRunning: Boolean) {
        CoroutineScope(Dispatchers.Main).launch {
            val v = ikarusWrapperPreferences.internalVersion
            // A stored version of 0 is shown as "-", any other value as its decimal digits, for
            // example 12345 becomes "12345".
            val internalVersion = if (v == 0L) {
                "-"

            } else {
                v.toString()
            }
            if (isRunning) {
                signatureDateValue = CardViewDisplayValue(
                    ContextCompat.getString(context, R.string.signatures_updating),
                    DisplayColor.NORMAL
                )

                val signatureVersionValue = CardViewDisplayValue(
                    internalVersion,
                    DisplayColor.NORMAL
                )
                setTextViewValue(textViewSignatureDateValue, signatureDateValue)
                setTextViewValue(textViewSignatureVersionValue, signatureVersionValue)
                // While the worker runs, the card is marked not clickable and the date row shows
                // the updating text instead of a rated date.
                this@SignatureUpdateStateCard.isClickable = false

            } else {
                this@SignatureUpdateStateCard.isClickable = true

                val lastPeriodicUpdateDate = scanPreferences.getLastPeriodicSignatureUpdateDate()
                // The evaluator turns the date into text and a colour: positive for 0 to 3
                // calendar days old, warning for 4 to 7, otherwise error or "-".
                signatureDateValue = getEvaluator().getSignatureUpdateState(
                    lastPeriodicUpdateDate )

                val signatureVersionValue = CardViewDisplayValue(
                    internalVersion,
                    DisplayColor.NORMAL
                )
                setTextViewValue(textViewSignatureDateValue, signatureDateValue)
                setTextViewValue(textViewSignatureVersionValue, signatureVersionValue)
            }
        }
    }

    override fun onCardClicked() {
        val request = OneTimeWorkRequest.Builder(SignaturesUpdateWorker::class.java).build()
        // With KEEP, a click while work under this unique name is still enqueued or running adds
        // nothing, and the new request is discarded.
        WorkManager.getInstance(context).enqueueUniqueWork(
            "SIGNATURES_WORKER_TAG",
            ExistingWorkPolicy.KEEP,
            request
        )
    }
}
