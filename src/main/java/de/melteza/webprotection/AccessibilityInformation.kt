/*
 * Bundles the app's package name with the system setting that lists enabled accessibility
 * services, so the check can work on plain values.
 */
package de.melteza.webprotection

import android.content.Context
import android.provider.Settings

import androidx.annotation.VisibleForTesting

/**
 * This constructor takes the values directly, so tests can skip Settings; accessibilityServices is
 * null when the setting is absent.
 */
class AccessibilityInformation @VisibleForTesting constructor(val packageName: String, val accessibilityServices: String?) {
    constructor(context: Context) : this(
        packageName = context.packageName,
        accessibilityServices = Settings.Secure.getString(context.applicationContext.contentResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES)
    )
}
