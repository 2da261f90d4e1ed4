package de.melteza.mobilesecurity.scan.results.view

import de.melteza.mobilesecurity.scan.results.infection.Infection

/**
 * Defines view interactions for the scan results portion of the app
 */
interface IScanResultView {

    /**
     * Removes an infection from displayed list
     *
     * @param infection An infection
     */
    fun removeInfectionFromList(infection: Infection)

    /**
     * Adds infection at position
     *
     * @param infection The infection
     * @param position The position that the infection will be inserted at
     */
    fun addInfectionAtPos(infection: Infection, position: Int)

    /**
     * Shows a snack bar that lets the user undo latest infection action.
     *
     * @param infection infection that was moved/removed from the list
     * @param position original position of the infection
     */
    fun showUndoSnackBar(infection: Infection, position: Int)

    /**
     * Updates the infection list shown to the user.
     *
     * @param ignoredInfectionList a list of infections
     */
    fun updateInfectionList(ignoredInfectionList: List<Infection>)
}
