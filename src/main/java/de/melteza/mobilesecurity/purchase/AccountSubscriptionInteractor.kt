/*
 * Extends the base interactor with subscription cancellation, handing its context to a newly
 * created subscription manager.
 */
package de.melteza.mobilesecurity.purchase

import android.content.Context

class AccountSubscriptionInteractor(context: Context) : BaseAccountSubscriptionInteractor(context) {

    fun cancelSubscription() {
        GDataSubscriptionManager().cancelSubscription(context)
    }
}
