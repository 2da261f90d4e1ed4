package de.melteza.mobilesecurity.crashreporting

import android.app.Activity
import android.app.AlertDialog
import android.os.Bundle
import android.widget.EditText

import de.melteza.mobilesecurity.di.custom.inject
import de.melteza.mobilesecurity2.R

/**
 * Started by [SentryInteractor] after a crash: asks the user whether the crash report held in the
 * "sentryEvent" extra may be sent, with an optional message, and hands it to the send worker.
 */
class CrashReportActivity : Activity() {

    /**
     * Created directly rather than taken from injection.
     */
    private val sentryInteractor = SentryInteractor()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Kept before super.onCreate, as dagger-android's activities do.
        inject()
        super.onCreate(savedInstanceState)
        // Null when the activity is started without the extra. It is passed on unchanged.
        val event = intent.getStringExtra("sentryEvent")
        val messageInput = EditText(this)
        messageInput.setHint(R.string.crash_report_message_hint)
        // Not cancelable, so back and outside taps do nothing. Only the two buttons close the
        // dialog, and both finish the activity.
        AlertDialog.Builder(this)
            .setTitle(R.string.crash_report)
            .setMessage(R.string.crash_report_question)
            .setView(messageInput)
            .setCancelable(false)
            .setPositiveButton(R.string.crash_report_send) { _, _ ->
                sentryInteractor.startCaptureEventWorker(
                    applicationContext,
                    sentryInteractor.getDeserializedSentryEvent(event),
                    messageInput.text.toString()
                )
                // The message is read when Send is pressed. An empty field gives "".
                finish()
            }
            .setNegativeButton(R.string.cancel) { _, _ -> finish() }
            .show()
    }
}
