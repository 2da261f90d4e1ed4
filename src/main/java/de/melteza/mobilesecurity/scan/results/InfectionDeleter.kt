/*
 * Deletes infections on the IO dispatcher and reports the ones still present on the main
 * dispatcher. Both overloads build a new coroutine scope for each call and run deleteInfections.
 * They then pass the remaining list to the callback, with isBusinessFlavor filling its
 * isMDMActivated parameter.
 */
package de.melteza.mobilesecurity.scan.results

import android.content.Context

import de.melteza.mobilesecurity.scan.results.infection.FileInfection
import de.melteza.mobilesecurity.scan.results.infection.Infection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InfectionDeleter(private val context: Context, private val isBusinessFlavor: Boolean) {

    fun deleteInfection(infection: Infection, callback: IInfectionDeleterCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val failedToDeleteList = deleteInfections(listOf(infection))
            withContext(Dispatchers.Main) {
                callback.onInfectionDeletionFinished(context, failedToDeleteList, isBusinessFlavor)
            }
        }
    }

    fun deleteInfection(infections: List<Infection>, callback: IInfectionDeleterCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val failedToDeleteList = deleteInfections(infections)
            withContext(Dispatchers.Main) {
                callback.onInfectionDeletionFinished(context, failedToDeleteList, isBusinessFlavor)
            }
        }
    }

    /**
     * deletes the file infections inside the given list
     * @param infectionList list of infections to delete
     * @return the infections that still exist and were not deleted
     */
    private fun deleteInfections(infectionList: List<Infection>): List<Infection> {
        val failedToDeleteList: ArrayList<Infection> = arrayListOf()
        infectionList.forEach {

            // Infections that no longer exist are dropped. An existing FileInfection stays only if
            // delete returns false, and any other existing infection is always kept. For [deleted
            // file A, existing non-file B, vanished file C] the result is [B].
            if (it.exists(context)) {
                if (it is FileInfection) {
                    val successfullyDeleted = it.delete(context)
                    if (!successfullyDeleted) {
                        failedToDeleteList.add(it)
                    }
                } else {
                    failedToDeleteList.add(it)
                }
            }
        }
        return failedToDeleteList
    }
}
