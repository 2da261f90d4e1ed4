/*
 * Restores a subscription licence in two steps that share no state. getActivePurchaseToken opens a
 * new Play Billing connection, queries subscription purchases and reports the token of each
 * purchased one through Callback. sendPurchaseDataToUpdateManager takes such a token and sends it
 * to UpdateManagerService, together with the stored account name and password. Billing results
 * reach the callback on the main dispatcher.
 */
package de.melteza.mobilesecurity.information.purchaserestore

import android.content.Context
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.Purchase.PurchaseState
import com.android.billingclient.api.QueryPurchasesParams
import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.updatemanager.domain.model.MobileLicenseType
import de.melteza.updatemanager.domain.model.MobileOs
import de.melteza.updatemanager.domain.model.RestoreGoogleLicense
import de.melteza.updatemanager.domain.service.UpdateManagerService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class PurchaseRestoreInteractor(
    private val updateManagerService: UpdateManagerService,
    private val securePreferences: SecurePreferences
) {

    /**
     * Each call builds its own BillingClient, and context must be non-null because of the !!
     * assertion.
     */
    fun getActivePurchaseToken(context: Context?, callback: Callback) {
        val purchaseClient = BillingClient.newBuilder(context!!)
            .setListener { billingResult, list ->
                Log.debug(
                    Flow.PURCHASE,
                    this@PurchaseRestoreInteractor.javaClass,
                    "Purchase updated"
                )
            }
            .enablePendingPurchases(
                PendingPurchasesParams.newBuilder()
                    .enableOneTimeProducts()
                    .build()
            )
            .build()

        // Connecting is asynchronous, so the query can only run inside onBillingSetupFinished.
        purchaseClient.startConnection(object : BillingClientStateListener {
            override fun onBillingServiceDisconnected() {
                // A dropped service connection is reported to the caller as a failed token lookup.
                callback.purchaseTokenFail()
            }

            override fun onBillingSetupFinished(billingResult: BillingResult) {
                val queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(BillingClient.ProductType.SUBS)
                    .build()
                purchaseClient.queryPurchasesAsync(queryPurchasesParams) { billingResult, purchases ->
                    Looper.prepare()
                    // Switching to Dispatchers.Main makes both callback methods run on the main
                    // thread.
                    GlobalScope.launch(Dispatchers.Main) {
                        // An empty purchase list gives exactly one purchaseTokenFail call.
                        if (purchases.isEmpty()) {
                            callback.purchaseTokenFail()
                        } else {
                            for (purchase in purchases) {
                                // The filter runs per purchase: with two PURCHASED subscriptions,
                                // purchaseTokenSuccess fires twice, and purchases in other states
                                // are skipped.
                                if (purchase.purchaseState == PurchaseState.PURCHASED) {
                                    val purchaseToken = purchase.purchaseToken
                                    callback.purchaseTokenSuccess(purchaseToken)
                                }
                            }
                        }
                    }
                }
            }
        })
    }

    fun sendPurchaseDataToUpdateManager(
        purchaseToken: String,
        callback: UpdateManagerService.ServiceCallback<RestoreGoogleLicense.Response>
    ) {
        // A missing stored account name or password is sent as an empty string rather than null.
        val username = securePreferences.getAccountName() ?: ""
        val password = securePreferences.getAccountPassword() ?: ""
        // Only the token changes between calls, while the OS and licence type are fixed to ANDROID
        // and MOBILE_SECURITY.
        val data = RestoreGoogleLicense.Request(
            username = username,
            password = password,
            purchaseToken = purchaseToken,
            osEnvironment = MobileOs.ANDROID,
            licenseType = MobileLicenseType.MOBILE_SECURITY
        )
        // The service receives the scope, both dispatchers, the request and the caller's callback,
        // and it is the service that delivers the outcome.
        updateManagerService.requestRestoreGoogleLicense(
            GlobalScope, Dispatchers.IO, Dispatchers.Main, data, callback
        )
    }

    interface Callback {
        fun purchaseTokenSuccess(purchaseToken: String)
        fun purchaseTokenFail()
    }

}
