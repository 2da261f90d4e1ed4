/*
 * Declares the presenter operations for an infection list: loading it from the database, deleting
 * all or one infection, ignoring and unignoring by list position, undoing an action, acknowledging
 * an empty list, and installing from a Uri.
 */
package de.melteza.mobilesecurity.scan

import android.content.Context
import android.net.Uri

import de.melteza.mobilesecurity.base.view.BasePresenter
import de.melteza.mobilesecurity.scan.results.infection.Infection

interface IInfectionListPresenter : BasePresenter {
    fun loadInfectionFromDatabase(context: Context)
    fun deleteAllInfections(context: Context)
    fun onUserNotifiedOfEmptyList()
    fun undoInfectionAction(infection: Infection, position: Int)
    fun ignoreInfection(context: Context, infection: Infection, position: Int)
    fun deleteInfection(context: Context, infection: Infection)
    fun unignoreInfection(infection: Infection, position: Int)
    fun install(context: Context, fileName: Uri)
}
