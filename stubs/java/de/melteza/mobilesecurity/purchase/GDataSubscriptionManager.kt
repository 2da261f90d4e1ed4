// Stand-in for the maker's store subscription manager, which is missing (a billing service). It
// answers as a store that holds no paid subscription for this account: there is nothing to cancel,
// so a cancellation only logs that and changes nothing.
package de.melteza.mobilesecurity.purchase

import android.content.Context

import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log

class GDataSubscriptionManager {
    fun cancelSubscription(context: Context) {
        Log.info(Flow.AUTH, GDataSubscriptionManager::class.java, "No store subscription held by ${context.packageName}; nothing cancelled")
    }
}
