/*
 * A WorkManager job that starts the alarm service through SimCardHandler only when SIM protection
 * is enabled and the current SIM serial differs from the stored one. It returns success on every
 * path, so WorkManager never retries it.
 */
package de.melteza.antitheft.systemprotection.simcardprotection

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import de.melteza.antitheft.preferences.AntiTheftPreferences

class SimCardAlarmWorker(
    private val context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    private val simCardHandler by lazy { SimCardHandler(context) }
    private val antiTheftPreferences by lazy { AntiTheftPreferences(context) }

    override fun doWork(): Result {
        if (antiTheftPreferences.isSimCardProtectionActivated() && !simCardHandler.isSameSimCardSerial()){
            simCardHandler.startAlarmService()
        }
        return Result.success()
    }
}
