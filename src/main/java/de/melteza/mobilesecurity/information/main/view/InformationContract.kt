/*
 * Defines the view callbacks for the outcomes of a Google purchase restore and the presenter entry
 * point that starts it with a Context.
 */
package de.melteza.mobilesecurity.information.main.view

import android.content.Context
import de.melteza.mobilesecurity.base.view.BasePresenter

interface InformationContract {
    interface View {
        fun showNoGoogleTokenFoundDialog()
        fun showRestoreGoogleAccFailedDialog()
        fun onRestoreSuccess()
    }

    interface Presenter : BasePresenter {
        fun restoreGooglePurchase(context: Context)
    }
}
