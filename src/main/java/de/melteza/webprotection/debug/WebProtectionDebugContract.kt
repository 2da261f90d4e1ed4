/*
 * Declares the debug screen's view, presenter and interactor roles. The view asks the presenter,
 * the presenter hands the work to the interactor, and the result comes back through Callback and
 * the presenter to the view.
 */
package de.melteza.webprotection.debug

import de.melteza.webprotection.protection.urlcloud.UrlRepository

interface WebProtectionDebugContract {

    // Presenter -> Interactor
    interface Interactor {
        fun sendPhishingCheck(callback: Callback, urlRepository: UrlRepository, url: String)

        interface Callback {
            fun onPhishingChecked(result: String)
        }
    }

    // View -> Presenter
    interface Presenter {
        fun sendPhishingCheck(urlRepository: UrlRepository, url: String)
    }

    // Presenter -> View
    interface View {
        fun onPhishingCheckResponse(response: String?)
    }
}
