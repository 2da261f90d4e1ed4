package de.melteza.mobilesecurity.scan.results

import android.content.Context

import de.melteza.mobilesecurity.scan.results.infection.Infection
import de.melteza.mobilesecurity.scan.results.view.IScanResultPresenter

interface IScanResultInteractor {
    fun loadInfectionList(context: Context)

    fun setPresenter(presenter: IScanResultPresenter)

    /**
     * The deleter runs the deletion and reports the remaining infections through its own callback.
     */
    fun deleteInfection(infection: Infection, infectionDeleter: InfectionDeleter)

    fun deleteAllInfections(infectionDeleter: InfectionDeleter)

    /**
     * ignores a certain threat
     * @param infection infection to ignore
     */
    fun ignoreInfection(infection: Infection)

    /**
     * removes an infection from the ignore list
     * @param infection infection to remove from ignore list
     */
    fun unignoreInfection(infection: Infection, position: Int)

    /**
     * removes the infected notification
     */
    fun removeInfectedNotification()
}
