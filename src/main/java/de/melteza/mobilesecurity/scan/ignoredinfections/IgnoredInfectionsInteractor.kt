/*
 * Connects the ignored-infections presenter with the infections repository. It loads ignored
 * infections on an IO coroutine, drops entries whose app or file no longer exists and pushes the
 * rest to the presenter. Unignore, re-ignore and delete requests go to the repository or to an
 * InfectionDeleter, and results come back through callbacks into this class. setPresenter must be
 * called first, because until then every presenter call is skipped.
 */
package de.melteza.mobilesecurity.scan.ignoredinfections

import android.content.Context

import de.melteza.mobilesecurity.persistence.callbacks.IInfectionsListLoaderCallback
import de.melteza.mobilesecurity.persistence.repositories.InfectionsRepository
import de.melteza.mobilesecurity.scan.ignoredinfections.view.IIgnoredInfectionsPresenter
import de.melteza.mobilesecurity.scan.results.IInfectionDeleterCallback
import de.melteza.mobilesecurity.scan.results.InfectionDeleter
import de.melteza.mobilesecurity.scan.results.infection.AppInfection
import de.melteza.mobilesecurity.scan.results.infection.Infection

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class IgnoredInfectionsInteractor(
        private val ignoredInfectionsRepository: InfectionsRepository) : IIgnoredInfectionsInteractor, IInfectionDeleterCallback {

    /**
     * Stays null until setPresenter is called; results that arrive earlier are dropped.
     */
    private var presenter: IIgnoredInfectionsPresenter? = null

    fun onInfectionUnignored(unignoredInfection: Infection?) {
        presenter?.onInfectionUnignored(unignoredInfection)
    }

    override fun setPresenter(presenter: IIgnoredInfectionsPresenter) {
        this.presenter = presenter
    }

    override fun deleteInfection(infectionToDelete: Infection, infectionDeleter: InfectionDeleter) {
        // Passes itself as the callback, so onInfectionDeletionFinished runs when the deleter is
        // done.
        infectionDeleter.deleteInfection(infectionToDelete, this)
    }

    override fun unignoreInfection(unignoredInfection: Infection) {
        // The repository reports the unignored item through onInfectionUnignored, which forwards
        // it to the presenter.
        ignoredInfectionsRepository.unignore(unignoredInfection) { this.onInfectionUnignored(it) }
    }

    override fun loadInfectionList(context: Context) {
        // Each call starts a fresh scope on Dispatchers.IO, so the repository read and the
        // existence checks stay off the calling thread.
        CoroutineScope(Dispatchers.IO).launch {
            ignoredInfectionsRepository.getInfections(object : IInfectionsListLoaderCallback {
                override fun onInfectionsListLoaded(list: List<Infection>) {
                    val sanitizedInfections = unignoreNonExistentInfections(context, list)

                    presenter?.updateIgnoredInfectionsList(sanitizedInfections)
                }
            })
        }
    }

    override fun undoUnignoreInfection(infection: Infection, position: Int) {
        // Re-ignores with no callback and puts the item back at its old position in the presenter,
        // so the view restores it without a reload.
        ignoredInfectionsRepository.ignore(infection, null)
        presenter?.addInfectionAtPos(infection, position)
    }

    /**
     * Only the first infection that could not be removed is retried, and only if it is an app,
     * through its own delete; the list is then reloaded whatever the outcome.
     */
    override fun onInfectionDeletionFinished(context: Context, notRemovedInfections: List<Infection>?, allRemoved: Boolean) {
        // When deletion is finished, try to uninstall apps as well
        if (!notRemovedInfections.isNullOrEmpty()) {
            val infection = notRemovedInfections[0]
            if (infection is AppInfection) {
                infection.delete(context)
            }
        }

        // Remove deleted infections from repository.
        loadInfectionList(context)
    }

    /**
     * Unignores all infections from the repository where the file was deleted from the system.
     *
     * @return A list of all existing infections in the repository
     */
    private fun unignoreNonExistentInfections(context: Context, list: List<Infection>): List<Infection> {
        val nonIgnoredInfections = mutableListOf<Infection>()
        // For example, with three stored infections where one file was deleted, that one is
        // removed from the repository and the other two are returned.
        list.forEach {
            if (it.exists(context)) {
                nonIgnoredInfections.add(it)
            } else {
                ignoredInfectionsRepository.remove(it)
            }
        }

        return nonIgnoredInfections
    }

}
