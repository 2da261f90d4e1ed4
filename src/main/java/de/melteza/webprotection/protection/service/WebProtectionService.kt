/*
 * Watches accessibility events and checks the URLs found in them, and opens a warning screen when
 * a phishing page is reported. onCreate builds a WebProtectionInteractor from a URL extractor, a
 * URL repository whose server region comes from the default locale, a temporary whitelist, secure
 * preferences and this service as its callback. onAccessibilityEvent passes a copy of each event
 * to that interactor, but only while web protection is enabled and the network check passes. The
 * interactor calls back into onPhishingPageFound, which sends a common report and then starts
 * InterruptionDialogActivity. The interactor stays null until onCreate runs, so events that arrive
 * earlier are dropped by the safe call.
 */
package de.melteza.webprotection.protection.service

import android.accessibilityservice.AccessibilityService
import android.accessibilityservice.AccessibilityServiceInfo
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.os.Build
import android.view.accessibility.AccessibilityEvent

import de.melteza.mobile.encryptedpreferences.SecurePreferences
import de.melteza.mobile.modularlog.api.Flow
import de.melteza.mobile.modularlog.api.facade.Log
import de.melteza.webprotection.WebProtectionPreferences
import de.melteza.webprotection.business.WebProtectionCommonReportSender
import de.melteza.webprotection.protection.urlcloud.ServerRegion
import de.melteza.webprotection.protection.urlcloud.UrlRepository

import java.util.Locale

class WebProtectionService : AccessibilityService(), WebProtectionInteractor.Callback {
    private var webProtectionInteractor: WebProtectionInteractor? = null
    /**
     * Lazy, so the preferences are built on first use in onAccessibilityEvent rather than while
     * the service object is being constructed.
     */
    private val webProtectionPreferences: WebProtectionPreferences by lazy { WebProtectionPreferences(this) }

    override fun onCreate() {
        super.onCreate()
        val locale = Locale.getDefault()
        // The region is read once at creation, so a later locale change does not affect this
        // instance.
        val serverRegion = ServerRegion.forLocale(locale)
        val urlRepository = UrlRepository.getInstance(filesDir, serverRegion, isDebug, false)
        val securePreferences = SecurePreferences.getInstance(this)
        webProtectionInteractor = WebProtectionInteractor(
            AccessibilityUrlExtractor(),
            urlRepository,
            TemporaryWhitelist(),
            this,
            securePreferences
        )
        Log.debug(Flow.WEB_PROTECTION, WebProtectionService::class.java, "AccessibilityService created")
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        // The checks run before the event is copied, so disabled or offline states cost no
        // allocation.
        if (!webProtectionPreferences.isWebProtectionEnabled() || !isNetworkStatusOk) return

        event?.let {
            // The interactor gets its own copy rather than the event handed to this callback. API
            // 33 and later use the copy constructor; older releases use the obtain call, which is
            // deprecated from 33.
            val eventCopy = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                AccessibilityEvent(it)
            } else {
                AccessibilityEvent.obtain(it)
            }
            webProtectionInteractor?.onAccessibilityEvent(eventCopy)
        }
    }

    /**
     * Returns false when there is no active network. With the Wi-Fi-only preference set, a metered
     * network also gives false: wifiOnly=true, metered=true gives !true || !true = false, while
     * wifiOnly=false always passes.
     */
    private val isNetworkStatusOk: Boolean
        get() {
            val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            connectivityManager.activeNetwork ?: return false
            return !webProtectionPreferences.isWifiOnly() || !connectivityManager.isActiveNetworkMetered
        }

    /**
     * Adds the flags to the ones already present. FLAG_REPORT_VIEW_IDS makes viewIdResourceName
     * available, which the URL node detectors need for their "url_" match. The modified info must
     * be assigned back to take effect.
     */
    override fun onServiceConnected() {
        val accessibilityServiceInfo = serviceInfo
        accessibilityServiceInfo.flags = accessibilityServiceInfo.flags or
                AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS or
                AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS
        serviceInfo = accessibilityServiceInfo
    }

    override fun onInterrupt() {
        Log.debug(Flow.WEB_PROTECTION, WebProtectionService::class.java, "AccessibilityService interrupted")
    }

    override fun onPhishingPageFound(url: String, packageOrigin: String) {
        val intent = Intent(this, InterruptionDialogActivity::class.java)
        // Starting an activity from a service context needs NEW_TASK. CLEAR_TASK replaces any
        // existing task for the dialog instead of stacking on it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        intent.putExtra("PACKAGE_ORIGIN", packageOrigin)
        intent.putExtra("URL", url)
        val context = applicationContext
        // The report is sent before the dialog is started, using the application context.
        WebProtectionCommonReportSender.sendCommonReport(context, url)
        startActivity(intent)
    }
    private val isDebug = false
}
