/*
 * Passes a phishing check from the view to the interactor and hands the interactor's text result
 * back to the view, keeping no state of its own.
 */
package de.melteza.webprotection.debug

import de.melteza.webprotection.protection.urlcloud.UrlRepository

class WebProtectionDebugPresenter(
    private val view: WebProtectionDebugContract.View,
    private val interactor: WebProtectionDebugContract.Interactor,
) : WebProtectionDebugContract.Presenter {

    override fun sendPhishingCheck(urlRepository: UrlRepository, url: String) {
        // An anonymous callback routes the interactor's result to this presenter's private
        // handler.
        interactor.sendPhishingCheck(object: WebProtectionDebugContract.Interactor.Callback {
            override fun onPhishingChecked(result: String) {
                this@WebProtectionDebugPresenter.onPhishingChecked(result)
            }
        }, urlRepository, url)
    }

    private fun onPhishingChecked(response: String) {
        this.view.onPhishingCheckResponse(response)
    }
}
