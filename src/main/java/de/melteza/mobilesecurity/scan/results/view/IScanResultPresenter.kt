package de.melteza.mobilesecurity.scan.results.view

import de.melteza.mobilesecurity.scan.IInfectionListPresenter
import de.melteza.mobilesecurity.scan.results.infection.Infection

/**
 * Defines the bridge between the presenter and view layer for the scan results portion
 * of the app
 */
interface IScanResultPresenter : IInfectionListPresenter {

    /**
     * Notifies the presenter when the user has ignored an infection
     *
     * @param infection
     */
    fun onInfectionIgnored(infection: Infection)

    /**
     * Updates infection list displayed in view
     *
     * @param ignoredInfectionList new ignoredInfection list
     */
    fun updateInfectionList(ignoredInfectionList: List<Infection>)

    /**
     * Reinsert previously removed Infection at position in Recycler View
     *
     * @param infection previously removed Infection
     * @param position original position of Infection in Recycler View
     */
    fun addInfectionAtPos(infection: Infection, position: Int)

}
