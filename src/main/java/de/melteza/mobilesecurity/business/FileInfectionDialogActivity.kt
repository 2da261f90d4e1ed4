/*
 * Shows a blocking alert for one infected file, whose display name and path come in through the
 * start intent. The user can delete the file or dismiss the alert, and either button closes the
 * activity and removes its task. Deleting removes the file if it is present, cancels the infection
 * notification for that path and queues a one-time scan. The dialog is built in onCreate, after
 * the content view is set.
 */
package de.melteza.mobilesecurity.business

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.content.res.AppCompatResources
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.databinding.ActivityFileInfectionDialogBinding
import de.melteza.mobilesecurity.notification.notifications.RemoteInfectionNotifications
import de.melteza.mobilesecurity.scan.results.infection.FileInfection
import de.melteza.mobilesecurity.scan.worker.ScanWorker
import de.melteza.mobilesecurity2.R
import java.io.File

class FileInfectionDialogActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFileInfectionDialogBinding

    companion object {
        /**
         * Each instance of the activity handles one file and relies only on these two extras, so
         * callers must start it through this intent.
         */
        fun getStartIntent(context: Context, fileInfection: FileInfection): Intent {
            val intent = Intent(context, FileInfectionDialogActivity::class.java)
            intent.putExtra("INFECTION_FILE_NAME", fileInfection.getName(context))
            intent.putExtra("INFECTION_FILE_PATH", fileInfection.path)
            return intent
        }
    }

    /**
     * Returns an empty string when the intent has no extras or no name extra, so the dialog title
     * is then blank.
     */
    private val fileInfectionFileName: String
        get() {
            val extras = intent.extras
            if (extras != null) {
                val name = extras.getString("INFECTION_FILE_NAME")
                if (name == null) {
                    return ""
                } else return name
            } else return ""
        }

    /**
     * Uses the same fallback as the name, and an empty path leads deleteInfection to find no file.
     */
    private val fileInfectionPath: String
        get() {
            val extras = intent.extras
            if (extras != null) {
                val path = extras.getString("INFECTION_FILE_PATH")
                if (path == null) {
                    return ""
                } else return path
            } else return ""
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before setContentView, because window features cannot be requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = ActivityFileInfectionDialogBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)
        displayAlert()
    }

    private fun displayAlert() {
        val builder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(this)
        builder.setTitle(fileInfectionFileName)
        builder.setMessage(getString(R.string.dialog_file_infection_content, fileInfectionPath))
        // Back presses and taps outside the dialog do not close it, so one of the two buttons must
        // be used.
        builder.setCancelable(false)

        builder.background =
            AppCompatResources.getDrawable(baseContext, R.drawable.dialog_background)

        builder.setPositiveButton(
            getString(R.string._delete)
        ) { dialog: DialogInterface, _: Int -> handlePositiveButton(dialog) }

        builder.setNegativeButton(
            getString(R.string._cancel)
        ) { dialog: DialogInterface, _: Int -> handleNegativeButton(dialog) }

        val alert: Dialog = builder.create()
        alert.show()
    }

    /**
     * Deletion runs first, so the scan queued next already sees the file gone; the task is removed
     * so the activity does not stay in the recent apps list.
     */
    private fun handlePositiveButton(dialog: DialogInterface) {
        deleteInfection()
        ScanWorker.startOneTimeWorkRequest(baseContext)
        dialog.dismiss()
        finishAndRemoveTask()
    }

    private fun handleNegativeButton(dialog: DialogInterface) {
        dialog.dismiss()
        finishAndRemoveTask()
    }

    /**
     * With an empty path, File("") does not exist, so only the log entry is written and the
     * notification is cancelled for the empty path.
     */
    private fun deleteInfection() {
        try {
            val infectedFile = File(fileInfectionPath)
            if (infectedFile.exists()) {
                // The boolean result of delete is ignored, so a failed delete still goes on to
                // cancel the notification.
                infectedFile.delete()
            } else {
                Log.info(
                    Flow.MDM, FileInfectionDialogActivity::class.java,
                    "FileInfection not found at given path, removing notification without deletion"
                )
            }
            // The notification is cancelled by path whether or not the file was found, so a stale
            // alert for a missing file is also removed.
            val infectionNotifications = RemoteInfectionNotifications(baseContext)
            infectionNotifications.cancelInfectionNotification(fileInfectionPath)
        } catch (e: Exception) {
            Log.error(
                Flow.MDM, FileInfectionDialogActivity::class.java,
                "Unable to delete file infection", e
            )
        }
    }

}
