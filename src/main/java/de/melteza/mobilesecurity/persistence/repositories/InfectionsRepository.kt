/*
 * Keeps app and file infection records through the DAO, and each read, update and delete runs in a
 * new IO coroutine. Loads merge both kinds into one list ordered by firstFound, then hand it to a
 * callback on the main dispatcher. Ignoring and unignoring change the caller's object, save it and
 * then notify. Insert differs: it runs at once on the calling thread and skips entries whose
 * exists(context) check fails.
 */
package de.melteza.mobilesecurity.persistence.repositories

import android.content.Context
import de.melteza.mobilesecurity.persistence.callbacks.IInfectionIgnorerCallback
import de.melteza.mobilesecurity.persistence.callbacks.IInfectionUnignorerCallback
import de.melteza.mobilesecurity.persistence.callbacks.IInfectionsListLoaderCallback
import de.melteza.mobilesecurity.persistence.database.InfectionDao
import de.melteza.mobilesecurity.scan.results.infection.AppInfection
import de.melteza.mobilesecurity.scan.results.infection.FileInfection
import de.melteza.mobilesecurity.scan.results.infection.Infection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class InfectionsRepository(private val context: Context, private val infectionDao: InfectionDao) {

    /**
     * Results are oldest first. Because sortBy is stable, on equal firstFound values app entries
     * stay ahead of file entries.
     */
    fun getInfections(customCallback: IInfectionsListLoaderCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val apps = infectionDao.getAppInfections()
            val files = infectionDao.getFileInfections()

            val sorted = mutableListOf<Infection>()
            sorted.addAll(apps)
            sorted.addAll(files)

            if (sorted.size > 1)
                sorted.sortBy { it.firstFound }

            withContext(Dispatchers.Main) {
                customCallback.onInfectionsListLoaded(sorted)
            }
        }
    }

    /**
     * Same load and order as getInfections, but entries whose isIgnored is true are dropped on the
     * main dispatcher after sorting, so the callback keeps the oldest-first order.
     */
    fun getFilteredInfections(customCallback: IInfectionsListLoaderCallback) {
        CoroutineScope(Dispatchers.IO).launch {
            val apps = infectionDao.getAppInfections()
            val files = infectionDao.getFileInfections()

            val sorted = mutableListOf<Infection>()
            sorted.addAll(apps)
            sorted.addAll(files)

            if (sorted.size > 1)
                sorted.sortBy { it.firstFound }

            withContext(Dispatchers.Main) {
                val result: ArrayList<Infection> = ArrayList()
                for (item in sorted) {
                    if (!item.isIgnored) {
                        result.add(item)
                    }
                }
                customCallback.onInfectionsListLoaded(result)
            }
        }
    }

    fun ignore(infection: Infection, callback: IInfectionIgnorerCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            // The flag is set on the passed instance before the update, so the object handed to
            // the callback already shows it as ignored.
            infection.isIgnored = true

            // Anything that is not an AppInfection must be a FileInfection here, or the cast
            // throws inside the coroutine.
            if (infection is AppInfection)
                infectionDao.update(infection)
            else
                infectionDao.update(infection as FileInfection)

            withContext(Dispatchers.Main) {
                callback?.onInfectionIgnored(infection)
            }
        }
    }

    fun insert(infection: Infection) {
        // A stored record always starts out not ignored, even if the caller passed one with the
        // flag set.
        infection.isIgnored = false

        val exists = infection.exists(context)

        if (!exists)
            return

        if (infection is AppInfection)
            infectionDao.insert(infection)
        else
            infectionDao.insert(infection as FileInfection)
    }

    /**
     * Mirror of ignore. A null callback only skips the notification, not the update.
     */
    fun unignore(infection: Infection, callback: IInfectionUnignorerCallback?) {
        CoroutineScope(Dispatchers.IO).launch {
            infection.isIgnored = false

            if (infection is AppInfection)
                infectionDao.update(infection)
            else
                infectionDao.update(infection as FileInfection)

            withContext(Dispatchers.Main) {
                callback?.onInfectionUnignored(infection)
            }
        }
    }

    fun remove(infection: Infection) {
        // Runs with no callback, so callers get no signal when the delete finishes.
        CoroutineScope(Dispatchers.IO).launch {
            if (infection is AppInfection)
                infectionDao.remove(infection)
            else
                infectionDao.remove(infection as FileInfection)
        }
    }
}
