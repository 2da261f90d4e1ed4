/*
 * Thin wrapper that starts two background jobs for the dashboard: the 24-hour periodic update
 * check, passed the value 5, and the in-app update worker.
 */
package de.melteza.mobilesecurity.dashboard

import android.content.Context
import de.melteza.mobilesecurity.update.UpdateCheckWorkerStarter
import de.melteza.mobilesecurity.update.inapp.InAppUpdateWorker

class DashboardInteractor{
    fun startPeriodicUpdateWorker(context: Context){
        UpdateCheckWorkerStarter.start24hPeriodicUpdateCheckWorker(context, 5)
    }

    fun startInAppUpdateWorker(context: Context){
        InAppUpdateWorker.startInAppUpdateWorker(context)
    }
}
