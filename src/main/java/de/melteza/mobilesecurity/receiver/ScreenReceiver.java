/*
 * Reacts to screen on and off broadcasts for policy checks, the app lock watchers and Wi-Fi spoof
 * protection. On screen off it clears the unlocked apps, stops the task watchdog and, when spoof
 * detection with auto disconnect is on, disconnects and disables an untrusted Wi-Fi network,
 * keeping it in static fields. On screen on it checks encryption policies, restarts the watchers
 * and reconnects any network kept that way. Every instance in the process shares the static
 * fields, so state saved by one broadcast is visible to the next.
 */
package de.melteza.mobilesecurity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.mdm.DevicePolicy;
import de.melteza.mobilesecurity.mdm.DevicePolicyReactionItem;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import java.util.ArrayList;

public class ScreenReceiver extends BroadcastReceiver {
    private final static String UNDEFINED = "";
    /**
     * Removes one pair of surrounding quotes from an SSID, so a quoted Home becomes Home, and
     * leaves unquoted names as they are.
     */
    private final static String ENCLOSING_QUOTATION_MARKS = "^\"(.*)\"$";
    private static int disabledNetwork = -1;
    private static String disabledSSID = null;
    /**
     * Guards registerScreenReceiver so the dynamic receiver is registered at most once per
     * process.
     */
    private static boolean isRegistered = false;

    /**
     * For each stored policy that requires encryption while encryption has not succeeded, it
     * repeats the encryption reaction and the storage encryption report, each at most once per 24
     * hours (86,400,000 ms) counted from its own stored timestamp.
     */
    private void checkPolicy(Context context) {
        ArrayList<DevicePolicy> policies = DevicePolicy.getArrayListDevicePolicies(context);

        MobileSecurityPreferences mPrefs = new MobileSecurityPreferences(context);
        for (DevicePolicy dp : policies) {
            DevicePolicyReactionItem dpItem = new DevicePolicyReactionItem(context);
            dpItem.loadDevicePolicyReactionItemFromDB(dp.getPolicyID());

            if (dpItem.getRequireEncryption() && !mPrefs.getEncryptionSuccess()) {
                if (System.currentTimeMillis() - mPrefs.getLastDeviceAdminRedirect() > (1000 * 60 * 60 * 24)) {
                    dpItem.triggerEncryptionReaction();
                }
                if (System.currentTimeMillis() - mPrefs.getLastEncryptionLog() > (1000 * 60 * 60 * 24)) {
                    dpItem.addStorageEncryptionReport();
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || intent.getAction() == null) {
            return;
        }

        if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
            Log.debug("Display turned on", this.getClass().getName());
            checkPolicy(context);
            WatcherService.startTaskWatchDog();
            WatcherService.startSpoofChecker(context);
            WatcherService.dispatchContentObservers();

            // Only the screen-off branch sets this; both fields are reset after reconnecting, so
            // the network is restored only once.
            if (disabledSSID != null) {
                final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                DevicePolicyReactionItem.connectToWifi(context, disabledSSID);
                disabledSSID = null;
                disabledNetwork = -1;
            }

            if (UNDEFINED.equals((new BasePreferences(context)).getAllowTelemetry())) {
                return;
            }
        }

        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
            Log.debug("Display turned off", this.getClass().getName());
            WatcherService.clearUnlockedAppList();
            WatcherService.stopTaskWatchDog();

            final MobileSecurityPreferences prefs = new MobileSecurityPreferences(context);
            if (prefs.isSpoofDetectionActivated() && prefs.doAutoDisconnect()) {

                final WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                final ConnectivityManager connMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                final WifiInfo wifiInfo = wifi.getConnectionInfo();
                final NetworkInfo wifiNetwork = connMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

                String ssid = wifiInfo.getSSID().replaceAll(ENCLOSING_QUOTATION_MARKS, "$1");
                String bssid = wifiInfo.getBSSID();
                // Builds the key that is looked up in the trusted list: SSID Home with BSSID aa:bb
                // gives \Home$aa:bb\.
                String state = "\\" + ssid + "$" + bssid + "\\";

                // turn off wifi, if its not trusted. turn it on later in case the screen is on again
                final String trusted = "\\" + prefs.getTrustedNetworks();
                // Only an untrusted network that is connected or connecting is cut off; its SSID
                // and network id are kept so the screen-on branch can reconnect it.
                if (!trusted.contains(state) && ssid != null && wifiNetwork != null && wifiNetwork.isConnectedOrConnecting()) {
                    disabledSSID = ssid;
                    disabledNetwork = wifiInfo.getNetworkId();
                    wifi.disconnect();
                    wifi.disableNetwork(wifiInfo.getNetworkId());
                }
            }
        }
    }

    public static void registerScreenReceiver(Context context) {
        if (isRegistered) {
            return;
        }
        try {
            IntentFilter screenStateFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
            BroadcastReceiver mReceiver = new ScreenReceiver();
            // The flag is set before registering, so if registration throws it stays true and
            // later calls return early without trying again.
            isRegistered = true;
            context.registerReceiver(mReceiver, screenStateFilter);
        } catch (Exception e) {
            Log.error("Exception while registering ScreenReceiver" + e, ScreenReceiver.class.getName());
        }
    }
}
