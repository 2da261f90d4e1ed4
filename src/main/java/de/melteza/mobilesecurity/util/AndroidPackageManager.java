/*
 * Wraps an Android PackageManager to look up installed packages, parse APK files, read icons and
 * labels, and query activities. Most lookups use the flag-object overload on Android 13 (TIRAMISU)
 * and newer and the int-flag overload below it. A missing package is logged at debug level and
 * returned as null. The label and path lookups are built on the basic info lookups.
 */
package de.melteza.mobilesecurity.util;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Build;

import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;

import java.util.List;

@SuppressWarnings("deprecation")
public class AndroidPackageManager {
    private final android.content.pm.PackageManager packageManager;

    public AndroidPackageManager(final PackageManager packageManager) {
        this.packageManager = packageManager;
    }

    /**
     * Returns null when the package is not found, so callers must check for it. The flags are
     * passed unchanged to whichever overload the SDK level selects.
     */
    private ApplicationInfo getApplicationInfo(final String packageName, final int flags) {
        ApplicationInfo info = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                info = this.packageManager.getApplicationInfo(packageName, PackageManager.ApplicationInfoFlags.of(flags));
            } else {
                info = this.packageManager.getApplicationInfo(packageName, flags);
            }
        } catch (final PackageManager.NameNotFoundException e) {
            Log.debug(Flow.CORE, AndroidPackageManager.class, "Package: " + packageName + " not found.");
        }
        return info;
    }

    /**
     * Parses an APK file on disk with no extra flags and catches nothing, so the platform's result
     * is passed straight back.
     */
    public PackageInfo getPackageArchiveInfo(final String archiveFilePath) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return this.packageManager.getPackageArchiveInfo(archiveFilePath, PackageManager.PackageInfoFlags.of(0));
        }

        return this.packageManager.getPackageArchiveInfo(archiveFilePath, 0);
    }

    public PackageInfo getPackageInfo(final String packageName) {
        PackageInfo packageInfo = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                packageInfo = this.packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(0));
            } else {
                packageInfo = this.packageManager.getPackageInfo(packageName, 0);
            }
        } catch (final PackageManager.NameNotFoundException e) {
            Log.debug(Flow.CORE, AndroidPackageManager.class, "Package: " + packageName + " not found.");
        }
        return packageInfo;
    }

    public ApplicationInfo getApplicationInfo(final String packageName) {
        return this.getApplicationInfo(packageName, 0);
    }

    /**
     * Catches any exception, not only NameNotFoundException, and returns null in that case.
     */
    public Drawable getAppIcon(final String packageName) {
        try {
            return this.packageManager.getApplicationIcon(packageName);
        } catch (final Exception e) {
            Log.debug(Flow.CORE, AndroidPackageManager.class, "Package: " + packageName + " not found.");
            return null;
        }
    }

    /**
     * Returns null for an unknown package; otherwise the label CharSequence is turned into a
     * String.
     */
    public String getApplicationLabel(final String packageName) {
        final ApplicationInfo info = this.getApplicationInfo(packageName);
        if (info != null) {
            return this.packageManager.getApplicationLabel(info).toString();
        } else {
            return null;
        }
    }

    /**
     * Takes either a package name or an APK path and returns the info of the installed package. A
     * string with a dot and no slash, such as "com.example.app", is looked up by name. Anything
     * else, such as "/sdcard/app.apk", is parsed as an archive and its package name is then looked
     * up. If either step finds nothing the result is null, so an APK whose package is not
     * installed gives null.
     */
    public PackageInfo getInstalledPackageInfoFromPath(final String path) {
        final PackageInfo packageInfo;

        if (path.contains(".") && !path.contains("/")) {
            packageInfo = this.getPackageInfo(path);
        } else {
            final PackageInfo pkgInfoFilePath = this.getPackageArchiveInfo(path);
            packageInfo = pkgInfoFilePath != null ? this.getPackageInfo(pkgInfoFilePath.packageName) : null;

        }
        return packageInfo;
    }

    public List<ResolveInfo> queryIntentActivitiesMatchDefaultOnly(Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return this.packageManager.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY));
        }

        return this.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
    }
}
