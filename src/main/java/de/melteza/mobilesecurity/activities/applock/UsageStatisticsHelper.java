package de.melteza.mobilesecurity.activities.applock;

import android.app.AppOpsManager;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Helper to retrieve the top running task, depending on android version / availability, via different ways.
 */

public class UsageStatisticsHelper {

    /**
     * Cached across calls; it is overwritten only when a statistics query yields a package name,
     * so it keeps the last known value otherwise.
     */
    private static String topTask; // the top task - always up-to-date
    private static String topActivity; // the top activity - set manually (used for {@link WINDOW_STATE_CHANGED} which happen even in the same package / application)

    private static final String CONTEXT_USAGE_STATS_SERVICE = "usagestats";
    private static final int USAGE_STATISTICS_CHECK_INTERVAL_MILLISECONDS = 3000;
    public static final String WINDOW_STATE_CHANGED = "TYPE_WINDOW_STATE_CHANGED";

    /**
     * Get the currently running task by android usage statistics (> android Lollipop).
     *
     * @param context Context
     * @return Top running task
     */
    private static String getTopTaskByStatistics(Context context) {

        if (context == null) {
            return "";
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return "";
        }

        long currentTime = System.currentTimeMillis();
        // "usagestats" is the value of Context.USAGE_STATS_SERVICE, spelled out as a literal.
        UsageStatsManager usageStatsManager = ((UsageStatsManager) context.getSystemService(CONTEXT_USAGE_STATS_SERVICE));
        if (usageStatsManager == null) {
            // Null, unlike the empty strings above, tells getTopTask to keep its cached value.
            return null;
        }

        // Only apps used in the last 3000 ms are returned, so an app idle longer than that drops
        // out and an empty or null list results.
        List<UsageStats> usageTasks =
                usageStatsManager.queryUsageStats(
                        UsageStatsManager.INTERVAL_BEST,
                        currentTime - USAGE_STATISTICS_CHECK_INTERVAL_MILLISECONDS,
                        currentTime);

        if (usageTasks == null) {
            return null;
        }
        if (usageTasks.size() == 0) {
            return null;
        }

        // sort by most recently used
        Collections.sort(usageTasks, new Comparator<UsageStats>() {
            @Override
            public int compare(UsageStats a, UsageStats b) {
                // The operands are swapped, so the sort is descending by last use and index 0 is
                // the most recent package.
                long timeA = b.getLastTimeUsed();
                long timeB = a.getLastTimeUsed();
                return timeA < timeB ? -1 : (timeA == timeB ? 0 : 1);
            }
        });
        UsageStats topTask = usageTasks.get(0);
        return topTask.getPackageName();
    }

    /**
     * Get the currently running task by android.
     *
     * @param context Context
     * @return Top running task
     */
    public static String getTopTask(Context context) {

        if (context == null) {
            return "";
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Without granted usage access the query yields nothing useful, so the cached topTask
            // is returned unchanged.
            if (isEnabled(context)) {
                String returnTask = getTopTaskByStatistics(context);
                if (returnTask != null) {
                    topTask = returnTask;
                }
            }
        }

        // Callers never get null; before any successful query the result is "".
        return topTask == null ? "" : topTask;
    }

    public static String getTopActivity() {
        return topActivity == null ? "" : topActivity;
    }

    public static void pushActivity(String activity) {
        topActivity = activity;
    }

    /**
     * Checks whether Usage statistics are available.
     *
     * @param context Context
     * @return Returns true if Usage statistics are available, otherwise false. If the current android version is < L, this always returns false!
     */
    public static boolean isAvailable(Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        final Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        // Usage statistics count as available only when some activity can handle the usage access
        // settings screen.
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * Unlike isAvailable, this returns true below Lollipop, and false for a null context.
     */
    public static boolean isUsageStatisticsAvailableOrAndroidBelowL(Context context) {

        if (context == null) {
            return false;
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }

        final Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        return context.getPackageManager().resolveActivity(intent, 0) != null;
    }

    /**
     * Checks whether access to usage statistics is enabled.
     *
     * @param context Context
     * @return Returns true if access is enabled, otherwise false. If the current android version is < L, this always returns false!
     */
    public static boolean isEnabled(Context context) {

        if (!isAvailable(context)) {
            return false;
        }

        try {
            PackageManager packageManager = context.getPackageManager();
            if (packageManager == null) {
                return false;
            }
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            if (applicationInfo == null) {
                return false;
            }
            AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // Stays 0 below KitKat; the final comparison then depends on MODE_ALLOWED, which
            // isAvailable already rules out below Lollipop.
            int mode = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                if (appOpsManager == null) {
                    return false;
                }
                // The NoThrow variant returns a mode instead of throwing SecurityException for a
                // mismatched uid and package.
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
            }
            return (mode == AppOpsManager.MODE_ALLOWED);

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
