/*
 * Runs the purchase-restore flow in two stages for the information view. First it asks
 * PurchaseRestoreInteractor for the active purchase token, and then it sends that token to the
 * update manager service through the same interactor. Each outcome is reported back through a view
 * method. Because the view is nullable and cleared by detachView, results that arrive after the
 * fragment is gone are dropped by the safe calls.
 */
package de.melteza.mobilesecurity.information.main.view

import android.content.Context

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.mobilesecurity.information.purchaserestore.PurchaseRestoreInteractor
import de.melteza.updatemanager.domain.model.RestoreGoogleLicense
import de.melteza.updatemanager.domain.service.UpdateManagerService

class InformationPresenter(
    private var view: InformationContract.View?,
    private val purchaseRestoreInteractor: PurchaseRestoreInteractor,
) : InformationContract.Presenter {

    override fun restoreGooglePurchase(context: Context) {
        // The anonymous callback only forwards to the private handlers below, so the token stage
        // and the upload stage stay separate.
        val purchaseCallback = object : PurchaseRestoreInteractor.Callback {
            override fun purchaseTokenSuccess(token: String) = this@InformationPresenter.purchaseTokenSuccess(token)
            override fun purchaseTokenFail() = this@InformationPresenter.purchaseTokenFail()
        }

        purchaseRestoreInteractor.getActivePurchaseToken(context, purchaseCallback)
    }

    override fun detachView() {
        view = null
    }

    private fun purchaseTokenSuccess(token: String) {
        val updateManagerServiceCallback = object : UpdateManagerService.ServiceCallback<RestoreGoogleLicense.Response> {
            override fun onError(t: Throwable) {
                // Errors are logged under the PURCHASE flow before the failure dialog is
                // requested.
                Log.error(Flow.PURCHASE, InformationPresenter::class.java, "Could not restore google license via UpdateManager.", t)
                view?.showRestoreGoogleAccFailedDialog()
            }

            override fun onSuccess(value: RestoreGoogleLicense.Response) {
                view?.onRestoreSuccess()
            }
        }

        purchaseRestoreInteractor.sendPurchaseDataToUpdateManager(token, updateManagerServiceCallback)
    }

    /**
     * No active token means the upload stage never starts, and the view shows its no-token dialog
     * instead.
     */
    private fun purchaseTokenFail() {
        view?.showNoGoogleTokenFoundDialog()
    }
}
