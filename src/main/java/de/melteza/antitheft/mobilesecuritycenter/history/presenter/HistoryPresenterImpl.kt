package de.melteza.antitheft.mobilesecuritycenter.history.presenter

import de.melteza.antitheft.mobilesecuritycenter.history.repository.db.AntiTheftDataBase
import de.melteza.antitheft.mobilesecuritycenter.history.view.MobileSecurityCenterHistoryView
import de.melteza.antitheft.view.BasePresenter

/**
 * Presenter implementation to handle the Mobile Security Center history logic.
 */
class HistoryPresenterImpl(
    private val dataBase: AntiTheftDataBase,
    private var mobileSecurityCenterHistoryView: MobileSecurityCenterHistoryView?,
) : BasePresenter {
    /// <summary>
    /// Loads the remote events from the database and forwards them to the view.
    /// </summary>
    suspend fun loadHistoryFromDatabase() {
        // Load remote events from database
        val remoteEvents = dataBase.eventDao().getAllRemoteEvents()

        // Pass the remote events to the view
        if (remoteEvents.isEmpty()) {
            // An empty list is still forwarded below, so the view gets both the empty message and
            // an empty event list.
            mobileSecurityCenterHistoryView?.showEmptyHistoryMessage()
        }

        mobileSecurityCenterHistoryView?.showMobileSecurityCenterEvents(remoteEvents)
    }

    /// <summary>
    /// Detaches view from presenter.
    /// </summary>
    override fun detachView() {
        // After this, later loads still query the database but reach no view, since every view
        // call is null-safe.
        mobileSecurityCenterHistoryView = null
    }
}
