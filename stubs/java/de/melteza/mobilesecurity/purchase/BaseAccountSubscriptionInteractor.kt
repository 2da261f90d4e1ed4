// Stand-in for the base class of the maker's subscription library, which is missing: it holds the
// context its subclasses hand to the subscription manager.
package de.melteza.mobilesecurity.purchase

import android.content.Context

open class BaseAccountSubscriptionInteractor(protected val context: Context)
