/*
 * Drives the scan-result screen. It keeps a cached list of infections loaded from
 * InfectionsRepository, pushes that list to the presenter, and handles deleting, ignoring and
 * unignoring. A file infection leaves the repository as soon as its deletion is requested. An app
 * infection stays until its package is found to be gone. App uninstalls run one at a time:
 * pendingAppInfectionsList holds the apps still to remove, appToDelete holds the one whose
 * uninstall prompt was started last, and each later call to loadInfectionList moves this queue
 * forward.
 */
package de.melteza.mobilesecurity.scan.results

import android.content.Context

import de.melteza.mobilesecurity.notification.NotificationHandler
import de.melteza.mobilesecurity.notification.Notifications
import de.melteza.mobilesecurity.persistence.callbacks.IInfectionIgnorerCallback
import de.melteza.mobilesecurity.persistence.callbacks.IInfectionsListLoaderCallback
import de.melteza.mobilesecurity.persistence.repositories.InfectionsRepository
import de.melteza.mobilesecurity.scan.results.infection.AppInfection
import de.melteza.mobilesecurity.scan.results.infection.FileInfection
import de.melteza.mobilesecurity.scan.results.infection.Infection
import de.melteza.mobilesecurity.scan.results.view.IScanResultPresenter
import de.melteza.mobilesecurity.scan.worker.ScanWorker

class ScanResultInteractor(
        private val infectionsRepository: InfectionsRepository,
        private val notificationHandler: NotificationHandler)
    : IScanResultInteractor, IInfectionDeleterCallback,
        IInfectionsListLoaderCallback, IInfectionIgnorerCallback {

    /**
     * Cached copy of the repository's list, replaced as a whole in onInfectionsListLoaded; the
     * presenter is handed this same list object, not a copy.
     */
    private val infectionList: MutableList<Infection> = ArrayList()
    private var presenter: IScanResultPresenter? = null
    /**
     * Compared by identity (===) with the head of the queue, so an equal but different instance
     * does not count as already requested.
     */
    private var appToDelete: Infection? = null
    private val pendingAppInfectionsList: MutableList<AppInfection> = ArrayList()

    /**
     * Called to delete an [Infection].
     */
    override fun deleteInfection(infection: Infection, infectionDeleter: InfectionDeleter) {

        // Only file infections leave the repository here; an app infection stays until exists()
        // reports its package gone, since starting an uninstall does not prove it happened.
        if (infection is FileInfection) {
            infectionsRepository.remove(infection)
        }

        infectionDeleter.deleteInfection(infection, this)
    }

    override fun deleteAllInfections(infectionDeleter: InfectionDeleter) {
        // The deleter gets every unignored infection at once; the cleanup below computes the
        // unignored list again and removes only file infections from the repository.
        infectionDeleter.deleteInfection(getUnignoredInfections(), this)
        for (infection in getUnignoredInfections()) {
            if (infection is FileInfection) {
                infectionsRepository.remove(infection)
            }
        }
    }

    /**
     * Called to ignore an [Infection].
     */
    override fun ignoreInfection(infection: Infection) {
        infectionsRepository.ignore(infection, this)
    }

    /**
     * Called to load the [Infection] list.
     * The result of this call is passed to [onInfectionsListLoaded].
     */
    override fun loadInfectionList(context: Context) {

        // A head that is identical to appToDelete means its uninstall prompt has already run: the
        // head is dropped from the queue, removed from the repository if it is no longer
        // installed, and appToDelete is cleared so the next app can start.
        if (pendingAppInfectionsList.isNotEmpty()
            && appToDelete === pendingAppInfectionsList[0])
        {
            pendingAppInfectionsList.removeAt(0)
            if (this.appToDelete?.exists(context) != true) {
                this.infectionsRepository.remove(this.appToDelete as AppInfection)
            }
            this.appToDelete = null
        }

        if (infectionListContainsAppInfection()) {
            updateInfectionList(context)
            deleteAppInfection(context)
        }

        // The repository answers through onInfectionsListLoaded, which replaces infectionList.
        infectionsRepository.getInfections(this)
    }

    override fun setPresenter(presenter: IScanResultPresenter) {
        this.presenter = presenter
    }

    override fun unignoreInfection(infection: Infection, position: Int) {
        // No callback is passed, so the presenter is told directly to put the row back at its old
        // position.
        infectionsRepository.unignore(infection, null)

        presenter?.addInfectionAtPos(infection, position)
    }

    override fun removeInfectedNotification() {
        notificationHandler.cancel(Notifications.DEVICE_INFECTED)
    }

    /**
     * Example: notRemovedInfections = [file F, app A, app B] gives pending = [A, B] and starts the
     * uninstall of A; F stays in the list while it still exists on disk.
     */
    override fun onInfectionDeletionFinished(
            context: Context,
            notRemovedInfections: List<Infection>?,
            reScan: Boolean)
    {
        updateInfectionList(context)
        this.presenter?.updateInfectionList(infectionList)

        if (!notRemovedInfections.isNullOrEmpty()) {
            // The queue is rebuilt from this result alone, and any earlier pending apps are
            // discarded.
            pendingAppInfectionsList.clear()
            createPendingAppInfectionList(notRemovedInfections)
            deleteAppInfection(context)
        }

        if (reScan) {
            reScanForBusiness(context)
        }
    }

    private fun reScanForBusiness(context: Context) {
        ScanWorker.startOneTimeWorkRequest(context)
    }

    // Detect the presence of installed app threats
    private fun infectionListContainsAppInfection(): Boolean {
        for (infection in infectionList) {
            if (infection is AppInfection) {
                return true
            }
        }
        return false
    }

    // Create pending list from the app infections contained in the given infections
    private fun createPendingAppInfectionList(notRemovedInfections: List<Infection?>) {
        notRemovedInfections.forEach {
            if (it is AppInfection) {
                pendingAppInfectionsList.add(it)
            }
        }
    }

    /**
     * Delete an [Infection] of the type [AppInfection]
     */
    private fun deleteAppInfection(context: Context) {
        if (pendingAppInfectionsList.isEmpty()) {
            return
        }
        // Example: pending = [A, B], A still installed, appToDelete null. A is not removed, and A
        // !== null, so appToDelete becomes A and the prompt for A starts. B waits for a later
        // call.
        val appInfectionToDelete = pendingAppInfectionsList[0]
        if (infectionWasRemoved(context, appInfectionToDelete)) {
            infectionList.remove(appInfectionToDelete)
            pendingAppInfectionsList.remove(appInfectionToDelete)
            this.presenter?.updateInfectionList(infectionList)
        }
        if (pendingAppInfectionsList.isEmpty()) {
            return
        }
        // Skipping the app that was already requested keeps its uninstall prompt from being
        // started twice.
        if (pendingAppInfectionsList[0] !== appToDelete) {
            appToDelete = pendingAppInfectionsList[0]
            appToDelete?.delete(context)
            return
        }
    }

    private fun updateInfectionList(context: Context) {
        // Iterates over a copy because entries are removed from infectionList inside the loop.
        for (infection in ArrayList(infectionList)) {
            if (infectionWasRemoved(context, infection)) {
                infectionList.remove(infection)
                infectionsRepository.remove(infection)
                this.presenter?.updateInfectionList(infectionList)
            }
        }
    }

    private fun infectionWasRemoved(context: Context, infection: Infection): Boolean {
        return !infection.exists(context)
    }

    private fun getUnignoredInfections(): List<Infection> {
        val infections: MutableList<Infection> = ArrayList()
        for (infection in infectionList) {
            if (!infection.isIgnored) {
                infections.add(infection)
            }
        }
        return infections
    }

    override fun onInfectionIgnored(infection: Infection) {
        presenter?.onInfectionIgnored(infection)
    }

    override fun onInfectionsListLoaded(infectionsList: List<Infection>) {
        this.infectionList.clear()
        this.infectionList.addAll(infectionsList)
        this.presenter?.updateInfectionList(this.infectionList)
    }
}
