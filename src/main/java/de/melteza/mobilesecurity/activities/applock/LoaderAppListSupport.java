package de.melteza.mobilesecurity.activities.applock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.loader.content.Loader;

/**
 * Helpers of the app list loaders: whether a configuration change touches what the lists show,
 * and a receiver that reloads a loader when apps are installed, removed or changed.
 */
public class LoaderAppListSupport {

    /** Remembers the last configuration; a change of density or locale means the lists must be rebuilt. */
    public static class InterestingConfigChanges {
        final Configuration mLastConfiguration = new Configuration();
        int mLastDensity;

        /**
         * On the first call the density is still 0, so it always reports a change. The
         * configuration is stored every time.
         */
        public boolean applyNewConfig(Resources res) {
            int configChanges = mLastConfiguration.updateFrom(res.getConfiguration());
            boolean densityChanged = mLastDensity != res.getDisplayMetrics().densityDpi;
            if (densityChanged || (configChanges & (ActivityInfo.CONFIG_LOCALE
                    | ActivityInfo.CONFIG_UI_MODE | ActivityInfo.CONFIG_SCREEN_LAYOUT)) != 0) {
                // The density is stored only when a change is reported.
                mLastDensity = res.getDisplayMetrics().densityDpi;
                return true;
            }
            return false;
        }
    }

    /** Registers itself for package changes and tells the loader that its content changed. */
    public static class PackageIntentReceiver extends BroadcastReceiver {
        final Loader<?> mLoader;

        public PackageIntentReceiver(Loader<?> loader) {
            mLoader = loader;
            IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
            filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
            filter.addAction(Intent.ACTION_PACKAGE_CHANGED);
            // Package broadcasts carry "package:" data; without this scheme the filter would match
            // none of them.
            filter.addDataScheme("package");
            // Registered on the loader's context and kept until unregistered.
            mLoader.getContext().registerReceiver(this, filter);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // A started loader reloads now; a stopped one is marked to reload when it starts.
            mLoader.onContentChanged();
        }
    }
}
