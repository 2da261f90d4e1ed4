/*
 * Callback contract through which each collected UsageStats item is delivered.
 */
package de.melteza.lockdetection

import android.app.usage.UsageStats

interface IUsageStatisticsHandler {
    fun handleUsageStats(usageStats: UsageStats)
}
