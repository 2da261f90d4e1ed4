/*
 * Runs one background collection of UsageStatsObservable on the IO dispatcher and passes each
 * UsageStats item to handleUsageStats, which subclasses supply. Start and stop share the single
 * Job field.
 */
package de.melteza.lockdetection

import android.app.usage.UsageStatsManager

import de.melteza.mobile.buildconfig.PackageNameAccessor

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class BaseUsageStatisticsHandler(
    private val usageStatsManager: UsageStatsManager,
    private val packageNameAccessor: PackageNameAccessor
) : IUsageStatisticsHandler {

    private var usageStatsSubscription: Job? = null

    fun startObserveUsageStats() {
        // A start while already collecting is ignored, so only one collector runs at a time.
        if (usageStatsSubscription == null) {
            usageStatsSubscription = CoroutineScope(Dispatchers.IO).launch {
                UsageStatsObservable.create(usageStatsManager, packageNameAccessor).collect { usageStats ->
                    handleUsageStats(usageStats)
                }
            }
        }
    }

    fun stopObservingUsageStats() {
        usageStatsSubscription?.cancel()
        // Resetting to null lets a later startObserveUsageStats subscribe again.
        usageStatsSubscription = null
    }

}
