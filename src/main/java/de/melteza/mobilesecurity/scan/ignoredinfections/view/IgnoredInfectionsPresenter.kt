/*
 * Mediates between an ignored-infections view and an interactor. The presenter registers itself
 * with the interactor when built, passes load, delete, unignore and undo requests on to the
 * interactor, and relays the interactor's callbacks (a refreshed list, an unignored entry, an
 * entry to re-insert) back to the view. The view is nullable and cleared by detachView, so any
 * callback that arrives after detaching is dropped by the safe calls. Several inherited
 * list-presenter operations are left empty here.
 */
package de.melteza.mobilesecurity.scan.ignoredinfections.view

import android.content.Context
import android.net.Uri

import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.scan.IInfectionListPresenter
import de.melteza.mobilesecurity.scan.ignoredinfections.IIgnoredInfectionsInteractor
import de.melteza.mobilesecurity.scan.results.InfectionDeleter
import de.melteza.mobilesecurity.scan.results.infection.Infection

class IgnoredInfectionsPresenter(private var view: IIgnoredInfectionsView?, private val interactor: IIgnoredInfectionsInteractor) : IIgnoredInfectionsPresenter, IInfectionListPresenter {

    init {
        // Registering during construction means the interactor can call back into this presenter
        // without a separate setup step.
        interactor.setPresenter(this)
    }

    override fun loadInfectionFromDatabase(context: Context) {
        interactor.loadInfectionList(context)
    }

    override fun updateIgnoredInfectionsList(ignoredInfectionList: List<Infection>) {
        view?.updateIgnoredInfectionsList(ignoredInfectionList)
    }

    override fun onInfectionUnignored(infection: Infection) {
        view?.removeInfectionFromList(infection)
    }

    override fun deleteInfection(context: Context, infection: Infection) {
        val isBusinessFlavor = FlavorDecider.isBusiness("download")
        // The deleter is built on each delete, configured by the flavor check, and handed to the
        // interactor, which performs the removal.
        val infectionDeleter = InfectionDeleter(context, isBusinessFlavor)
        interactor.deleteInfection(infection, infectionDeleter)
    }

    override fun unignoreInfection(infection: Infection, position: Int) {
        interactor.unignoreInfection(infection)
        // The original position goes to the snackbar so an undo can pass it to
        // undoUnignoreInfection.
        view?.showUndoSnackBar(infection, position)
    }

    override fun addInfectionAtPos(infection: Infection, position: Int) {
        view?.addInfectionAtPos(infection, position)
    }

    override fun undoInfectionAction(infection: Infection, position: Int) {
        interactor.undoUnignoreInfection(infection, position)
    }

    override fun deleteAllInfections(context: Context) {
        //not needed here.
    }

    override fun ignoreInfection(context: Context, infection: Infection, position: Int) {
        //not needed here.
    }

    override fun install(context: Context, fileUri: Uri) {
        //not needed here.
    }

    override fun onUserNotifiedOfEmptyList() {
        //not needed here.
    }

    override fun detachView() {
        view = null
    }
}
