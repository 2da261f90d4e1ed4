/*
 * Reacts to system broadcasts for the scanner: boot completion stores a timestamp in
 * SettingsManager, a connectivity change starts an upload when the network is not metered and the
 * battery is charged, and a media mount or package install hands a "scanning" intent to a scan
 * service. Every branch except boot first checks Scanner.isInitialized(), because
 * Scanner.getInstance() throws before initialization. registerUploadRetry attaches the one static
 * receiver instance to connectivity and package-added broadcasts, and unregisterUploadRetry
 * detaches that same instance.
 */
package com.lantavia.scanner;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import com.bd.android.connect.BDUtils;

import org.joda.time.DateTimeUtils;

public class ScanReceiver extends BroadcastReceiver {

    /**
     * Shared instance; unregisterReceiver only matches the object that was registered, so both
     * static methods must use this one.
     */
    private static BroadcastReceiver mReceiverInstance = new ScanReceiver();

    @Override
    public void onReceive(Context context, Intent intentReceiver) {

        if (context == null || intentReceiver == null) {
            return;
        }

        String intentAction = intentReceiver.getAction();
        if (intentAction == null) {
            return;
        }

        BDUtils.logDebugDebug(null, "ScanSDK ScanReceiver onReceive with action = " + intentAction);

        switch (intentAction) {
            case Intent.ACTION_BOOT_COMPLETED:
                // The time comes from Joda's DateTimeUtils clock, which that library lets callers
                // fix or offset.
                SettingsManager.getInstance(context).setLastBootTimestamp(DateTimeUtils.currentTimeMillis());

                break;
            case ConnectivityManager.CONNECTIVITY_ACTION:
                // isInitialized is checked first because getInstance throws when no scanner
                // exists.
                if (Scanner.isInitialized() && Utils.isNetworkNotMetered(context)) {
                    if (Utils.isBatteryCharged(context)) {
                        Scanner.getInstance().startUpload();
                    }
                }
                break;
            case Intent.ACTION_MEDIA_MOUNTED:
                if (Scanner.isInitialized() && Scanner.getInstance().GetOnMountScanStatus()) {
                    Intent i = new Intent(context, BDScanOnMountService.class);
                    i.setAction("scanning");
                    // From Android O, background services cannot be started freely, so the intent
                    // is enqueued as work; older versions start the service directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        MediatorReceiverServiceOnMount.enqueueWork(context, i);
                    } else {
                        context.startService(i);
                    }
                }
                break;

            case Intent.ACTION_PACKAGE_ADDED:
                if (intentReceiver.getData() != null) {
                    if (Scanner.isInitialized() && Scanner.getInstance().GetOnInstallScanStatus()) {
                        // strip the "package:" prefix of the data URI
                        String packName = intentReceiver.getData().toString().substring(8);
                        Intent i = new Intent(context, BDScanOnInstallService.class);
                        i.setAction("scanning");
                        i.putExtra("packageName", packName);
                        // Forwarded so the service can tell an update from a new install; when the
                        // extra is absent it is false.
                        i.putExtra(Intent.EXTRA_REPLACING, intentReceiver.getBooleanExtra(Intent.EXTRA_REPLACING, false));
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            MediatorReceiverServiceOnInstall.enqueueWork(context, i);
                        } else {
                            context.startService(i);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    public static void registerUploadRetry(Context context) {
        IntentFilter phoneConnectionFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        IntentFilter packageIntentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        // Package broadcasts carry a package: data URI, and a filter without a data scheme would
        // not match them.
        packageIntentFilter.addDataScheme("package");
        context.registerReceiver(mReceiverInstance, phoneConnectionFilter);
        context.registerReceiver(mReceiverInstance, packageIntentFilter);
    }

    public static void unregisterUploadRetry(Context context) {
        context.unregisterReceiver(mReceiverInstance);
    }

}
