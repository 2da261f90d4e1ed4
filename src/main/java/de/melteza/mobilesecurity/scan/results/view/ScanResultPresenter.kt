/*
 * Sits between the scan result view and the interactor, passing user actions to the interactor and
 * the interactor's results back to the view. In init it registers itself with the interactor so
 * those callbacks can reach it. The view is nullable, and after detachView clears it, later
 * callbacks are dropped through safe calls. Both delete paths build an InfectionDeleter from the
 * context and the business-flavor flag.
 */
package de.melteza.mobilesecurity.scan.results.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import de.melteza.mobilesecurity.flavor.FlavorDecider
import de.melteza.mobilesecurity.scan.IInfectionListPresenter
import de.melteza.mobilesecurity.scan.results.IScanResultInteractor
import de.melteza.mobilesecurity.scan.results.InfectionDeleter
import de.melteza.mobilesecurity.scan.results.infection.Infection
import de.melteza.mobilesecurity.util.PackageManagerUtilities

class ScanResultPresenter(private var view: IScanResultView?, private val interactor: IScanResultInteractor)
    : IScanResultPresenter, IInfectionListPresenter{

    /**
     * This runs before any other call, so the interactor already holds the presenter when the
     * first request arrives.
     */
    init {
        interactor.setPresenter(this)
    }

    override fun deleteInfection(context: Context, infection: Infection) {
        // A fresh deleter is made on each call, tied to the given context.
        val infectionDeleter = InfectionDeleter(context, FlavorDecider.isBusiness("download"))
        interactor.deleteInfection(infection, infectionDeleter)
    }

    override fun ignoreInfection(context: Context, infection: Infection, position: Int) {
        interactor.ignoreInfection(infection)
        // The undo snack bar is shown as soon as the ignore is sent, with the position the row
        // had, which undoInfectionAction later passes back.
        view?.showUndoSnackBar(infection, position)
    }

    override fun install(context: Context, fileUri: Uri) {
        val intent = Intent()
        // An empty intent is passed in for the helper to fill before requesting installation of
        // fileUri.
        PackageManagerUtilities.requestInstallation(context, intent, fileUri)
    }

    override fun updateInfectionList(infectionList: List<Infection>) {
        view?.updateInfectionList(infectionList)
    }

    override fun addInfectionAtPos(infection: Infection, position: Int) {
        view?.addInfectionAtPos(infection, position)
    }

    override fun unignoreInfection(infection: Infection, position: Int) {
    }

    override fun onInfectionIgnored(infection: Infection) {
        // Once the interactor reports the infection as ignored, its row is removed from the view.
        view?.removeInfectionFromList(infection)
    }

    override fun loadInfectionFromDatabase(context: Context) {
        interactor.loadInfectionList(context)
    }

    override fun deleteAllInfections(context: Context) {
        val infectionDeleter = InfectionDeleter(context, FlavorDecider.isBusiness("download"))
        interactor.deleteAllInfections(infectionDeleter)
    }

    override fun onUserNotifiedOfEmptyList() {
        interactor.removeInfectedNotification()
    }

    override fun undoInfectionAction(infection: Infection, position: Int) {
        interactor.unignoreInfection(infection, position)
    }

    override fun detachView() {
        view = null
    }
}
