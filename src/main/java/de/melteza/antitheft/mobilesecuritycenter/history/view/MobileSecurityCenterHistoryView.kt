package de.melteza.antitheft.mobilesecuritycenter.history.view

import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.entities.RemoteEvent

/**
 * Contract the presenter uses to push loaded history into the screen; for one load it calls either
 * the list method or the empty method.
 */
interface MobileSecurityCenterHistoryView {

    /**
     * Provides the [HistoryFragment] with remote events which were
     * loaded from database.
     */
    fun showMobileSecurityCenterEvents(mobileSecurityCenterEvents: List<RemoteEvent>)

    /**
     * Shows the message for an empty history.
     */
    fun showEmptyHistoryMessage()
}
