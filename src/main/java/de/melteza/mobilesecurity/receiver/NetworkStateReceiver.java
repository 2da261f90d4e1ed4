/*
 * Reacts to connectivity broadcasts. Losing connectivity stops the spoof checker. Any other
 * broadcast starts it, asks the user about Wi-Fi networks not seen before, re-checks device
 * policies tied to the current SSID, and may schedule the periodic update. Networks are tracked as
 * SSID$BSSID keys inside two backslash-terminated preference strings: one for networks already
 * asked about and one for trusted networks. The notification's Yes and No buttons send broadcasts
 * to the nested NetworkActionIntent receiver, which updates those strings and removes the
 * notification, so the same network is not asked about again.
 */
package de.melteza.mobilesecurity.receiver;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;

import de.melteza.logging.Log;
import de.melteza.mii.ProtocolTransmitter;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.antiphishing.ArpWarning;
import de.melteza.mobilesecurity.mdm.DevicePolicy;
import de.melteza.mobilesecurity.mdm.DevicePolicyReactionItem;
import de.melteza.mobilesecurity.mms.ManagementServerService;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.ArrayList;

/**
 * Wenn Netzwechsel (Verbindung herstellen, trennen) stattfindet, wird diese Klasse aufgerufen und dahingehend
 * die Überprüfung in ihr verwaltet.
 */
public class NetworkStateReceiver extends BroadcastReceiver {
    /**
     * Extra key under which makeIntent stores the chosen button action, read back by
     * NetworkActionIntent.
     */
    private static final String ACTION_ACTION = "de.melteza.mobilesecurity2.NetworkStateReceiver.GO";
    /**
     * Button actions: NetworkActionIntent adds the network to the trusted list only for
     * ACTION_ADD, but marks it as queried for either button.
     */
    private static final String ACTION_ADD = "add";
    private static final String ACTION_CANCEL = "dont_add";
    /**
     * Compared against the telemetry preference; only this exact value starts the protocol
     * transmitter.
     */
    private static final String ALLOW = "yes";
    /**
     * Passed as the second argument to UpdateAlarmReceiver.enable when a due periodic update is
     * scheduled after a connection comes up.
     */
    private static final int DELAY_UPDATE_AFTER_ESTABLISHED_CONNECTION_MIN = 3;
    /**
     * Captures the text between one pair of enclosing double quotes, so replaceAll with $1 turns
     * "Home" (quoted) into Home and leaves an unquoted name unchanged.
     */
    private static final String ENCLOSING_QUOTATION_MARKS = "^\"(.*)\"$";
    /**
     * A single fixed id, so a notification for a newly seen network replaces any earlier one, and
     * NetworkActionIntent can cancel it without knowing which network it showed.
     */
    private static final int NOTIFICATION_ID = 99991111;
    private static final String NOTIFICATION_CHANNEL_ID = "network_check";

    /**
     * Builds the broadcast for one notification button. Both buttons use request code 0 with
     * FLAG_UPDATE_CURRENT, and extras do not count when PendingIntents are matched. Setting the
     * action makes the add and cancel intents differ; otherwise the second would overwrite the
     * first's extras and both buttons would send the same action.
     */
    public static PendingIntent makeIntent(Context context, String action, String ssid, String bssid) {
        Intent it = new Intent(context, NetworkActionIntent.class);
        it.putExtra(ACTION_ACTION, action);
        it.putExtra("EXTRA_SSID", ssid);
        it.putExtra("EXTRA_BSSID", bssid);
        it.setAction(action);
        return PendingIntent.getBroadcast(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * Posts the yes/no question for an unknown network. Tapping the body opens ArpWarning with the
     * network passed as extras, while the two buttons go to NetworkActionIntent.
     */
    public static void createNetworkNotifcation(Context context, String networkName, String bssid) {
        Intent resultIntent = new Intent(context, ArpWarning.class);
        resultIntent.putExtra("NEW_NETWORK", true);
        resultIntent.putExtra("EXTRA_SSID", networkName);
        resultIntent.putExtra("EXTRA_BSSID", bssid);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Notification channels exist only from Android O on; repeating the call with the same id
        // does not create a second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel(NOTIFICATION_CHANNEL_ID, context.getString(R.string.arp_network_dialog_title), NotificationManager.IMPORTANCE_DEFAULT));
        }
        Notification n = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setContentTitle(context.getString(R.string.arp_network_dialog_title))
                .setContentText(context.getString(R.string.arp_network_dialog_text) + "\n" + networkName + "  " + bssid)
                .setSmallIcon(R.drawable.icon_attention)
                .setContentIntent(resultPendingIntent)
                .addAction(R.drawable.ic_cab_done_holo_dark, context.getString(R.string.dialog_yes), makeIntent(context, ACTION_ADD, networkName, bssid))
                .addAction(R.drawable.action_remove, context.getString(R.string.dialog_no), makeIntent(context, ACTION_CANCEL, networkName, bssid))
                .build();

        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Auto-cancel removes the notification when its body is tapped; button presses rely on
        // NetworkActionIntent cancelling NOTIFICATION_ID.
        n.flags |= Notification.FLAG_AUTO_CANCEL;
        nm.notify(NOTIFICATION_ID, n);
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
        Bundle extras = intent.getExtras();

        // Stays false when the extra is absent, so a broadcast without it is handled as a
        // connected state.
        Boolean isNoConnectivity = false;
        if ((extras != null) && extras.containsKey(ConnectivityManager.EXTRA_NO_CONNECTIVITY))
        {
            isNoConnectivity = extras.getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY);
        }

        if (isNoConnectivity)
        {
            WatcherService.stopSpoofChecker();
        }
        else
        {
            WifiManager wm = ((WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE));
            WifiInfo info = wm.getConnectionInfo();

            WatcherService.startSpoofChecker(context);

            if (mobileSecurityPreferences.isSpoofDetectionActivated())
            {
                // Only networks with both an SSID and a BSSID, where the BSSID is neither of the
                // two listed values, are considered for the prompt.
                if ((info.getSSID() != null) && (info.getBSSID() != null) && !info.getBSSID().equalsIgnoreCase("00:00:00:00:00:00") && !info.getBSSID().equalsIgnoreCase("FF:FF:FF:FF:FF:FF"))
                {
                    // Key format shared with NetworkActionIntent: quote-stripped SSID, a dollar
                    // sign, then the BSSID, for example Home$aa:bb:cc:dd:ee:ff.
                    String currentNetworkKey = info.getSSID().replaceAll(ENCLOSING_QUOTATION_MARKS, "$1") + "$" + info.getBSSID();
                    // Stored lists end every entry with a backslash. Prefixing one more encloses
                    // each entry in backslashes, so contains matches whole entries only. Example:
                    // stored Home$x\Cafe$y\ becomes \Home$x\Cafe$y\, which contains \Cafe$y\ but
                    // not \afe$y\.
                    String queriedNetworks = '\\' + mobileSecurityPreferences.getQueriedNetworks();
                    String trustedNetworks = '\\' + mobileSecurityPreferences.getTrustedNetworks();
                    // The prompt appears only when the network is in neither list, so once the
                    // user has pressed either button it is not shown again for that SSID and BSSID
                    // pair.
                    if (!queriedNetworks.contains('\\' + currentNetworkKey + '\\') && !trustedNetworks.contains('\\' + currentNetworkKey + '\\'))
                    {
                        createNetworkNotifcation(context, info.getSSID().replaceAll(ENCLOSING_QUOTATION_MARKS, "$1"), info.getBSSID());
                    }
                }
            }

            // Management-server work runs only when that feature is enabled, and the server update
            // is scheduled only while online.
            if (mobileSecurityPreferences.isMMSEnabled())
            {
                if (MyUtil.isOnline(context))
                {
                    ManagementServerService.scheduleUpdate(context);
                }

                if (info.getSSID() != null)
                {
                    String wifiSSID = info.getSSID().replaceAll(ENCLOSING_QUOTATION_MARKS, "$1");

                    // Each device policy's reaction item is loaded by policy id, and
                    // checkPolicy(1) runs for every policy whose reaction SSID equals the current
                    // quote-stripped SSID.
                    ArrayList<DevicePolicy> a_DevicePolicies = DevicePolicy.getArrayListDevicePolicies(context);
                    DevicePolicyReactionItem m_DPRI;
                    for (DevicePolicy m_DP : a_DevicePolicies)
                    {
                        m_DPRI = new DevicePolicyReactionItem(context);
                        m_DPRI.loadDevicePolicyReactionItemFromDB(m_DP.getPolicyID());

                        if (wifiSSID.equals(m_DPRI.getWlanSsid()))
                        {
                            m_DP.checkPolicy(1);
                        }
                    }
                }
            }

            Log.debug("NetworkStateReceiver.onReceive():" + intent.getAction(), getClass().getName());

            BasePreferences preferences = new BasePreferences(context);
            // The periodic update path needs the EULA accepted and periodic updates switched on.
            // The Wi-Fi-only setting decides whether a Wi-Fi connection or any online connection
            // is required.
            if (preferences.isEulaAccepted() && preferences.isPeriodicUpdate()) {
                boolean allowUpdate = false;
                if (preferences.isPeriodicUpdateWifiOnly()) {
                    allowUpdate = MyUtil.isConnectedViaWiFi(context);
                    Log.debug("NetworkStateReceiver: WiFi connection: " + (allowUpdate ? "yes" : "no"), getClass().getName());
                } else {
                    allowUpdate = MyUtil.isOnline(context);
                    Log.debug("NetworkStateReceiver: Internet connection: " + (allowUpdate ? "yes" : "no"), getClass().getName());
                }
                // Returning here skips telemetry and the update check, but the spoof and policy
                // handling above has already run.
                if (!allowUpdate) {
                    return; // kein Netz
                }

                // start protocol transmitter to enable telemetry data to be sent
                if (ALLOW.equals(preferences.getAllowTelemetry()))
                    ProtocolTransmitter.start(context);

                // Prüfen, ob seit letztem Update das eingestellte Intervall vergangen ist und dann erst starten
                long interval = MyUtil.daysToMs(preferences.getPeriodicUpdateIntervalDays());
                // Due only once the current time is strictly past the last update time plus the
                // interval in ms; a broadcast arriving earlier schedules nothing.
                if (System.currentTimeMillis() > (preferences.getTimeOfLastPeriodicUpdate() + interval)) {
                    Log.debug("Start update in a few minutes because a connection was established", getClass().getName());
                    UpdateAlarmReceiver alarmReceiver = new UpdateAlarmReceiver(context);
                    alarmReceiver.enable(0, DELAY_UPDATE_AFTER_ESTABLISHED_CONNECTION_MIN);
                }
            }
        }
    }

    /**
     * Verarbeitet die Auswahl (hinzufügen oder nicht) aus der Netzwerk-Benachrichtigung.
     */
    public static class NetworkActionIntent extends BroadcastReceiver
    {
        /**
         * Reads the button action and network from the extras. The key matches the one built in
         * the outer onReceive because the SSID was already stripped of quotes before makeIntent.
         */
        @Override
        public void onReceive(Context ctx, Intent intent) {
            MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(ctx);
            Bundle extras = intent.getExtras();
            String action = null;
            String ssid = null;
            String bssid = null;
            String networkKey = null;

            if (extras != null) {
                if (extras.containsKey(ACTION_ACTION)) {
                    action = extras.getString(ACTION_ACTION);
                }

                if (extras.containsKey("EXTRA_SSID")) {
                    ssid = extras.getString("EXTRA_SSID");
                }

                if (extras.containsKey("EXTRA_BSSID")) {
                    bssid = extras.getString("EXTRA_BSSID");
                }

                networkKey = ssid + "$" + bssid;
            }

            // If the SSID or BSSID is missing, neither list changes, but the notification is still
            // cancelled below.
            if ((ssid != null) && (bssid != null)) {
                if (ACTION_ADD.equals(action)) {
                    // Only the Yes button trusts the network. The same backslash-enclosed check
                    // keeps duplicates out, and appending the key plus a backslash keeps the list
                    // format.
                    String trustedNetworks = '\\' + mobileSecurityPreferences.getTrustedNetworks();
                    if (!trustedNetworks.contains('\\' + networkKey + '\\')) {
                        mobileSecurityPreferences.setTrustedNetworks(mobileSecurityPreferences.getTrustedNetworks() + networkKey + '\\');
                    }
                }

                // Both buttons mark the network as queried, which stops the prompt for it on later
                // connections.
                String queriedNetworks = '\\' + mobileSecurityPreferences.getQueriedNetworks();
                if (!queriedNetworks.contains('\\' + networkKey + '\\')) {
                    mobileSecurityPreferences.setQueriedNetworks(mobileSecurityPreferences.getQueriedNetworks() + networkKey + '\\');
                }
            }

            NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
            nm.cancel(NOTIFICATION_ID);
        }
    }
}
