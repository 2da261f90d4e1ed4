/*
 * Runs a home-screen widget that toggles the VPN: each tap comes back to this provider as a
 * SYNC_CLICKED broadcast, and onReceive reads the stored preferences to either flip the background
 * and send USER_ACTIVATED_VPN or USER_DEACTIVATED_VPN to the "STATE_MACHINE_VPN_SERVICE"
 * controller target, or open the VPN screen of Main. Each instance also registers as an outbox
 * handler of that controller, so a PREPARE_VPN_UNSUCCESSFUL report opens the same screen using the
 * context saved by the last onReceive. updateWidget and updateAppWidgets redraw the widget from
 * preferences alone.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.Main;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.controller.Controller;

public class VPNWidgetProvider extends AppWidgetProvider implements Handler.Callback {

    /**
     * Action of the tap broadcast; getPendingSelfIntent sets it and onReceive only reacts to
     * intents carrying it.
     */
    private static final String SYNC_CLICKED = "automaticWidgetSyncButtonClick";

    /**
     * Saved in onReceive and read in handleMessage, so it stays null until this instance has
     * received a broadcast.
     */
    private Context context;
    /**
     * Shared controller from Controller.getInstance(), used both to send tap messages and to
     * receive state machine output.
     */
    private Controller vpnController;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // A null id array skips the loop; each id is passed on to updateWidget.
        if (appWidgetIds != null) {
            final int N = appWidgetIds.length;
            for (int i = 0; i < N; i++) {
                int appWidgetId = appWidgetIds[i];
                updateWidget(context, appWidgetManager, appWidgetId);
            }
        }
    }

    /**
     * Registers under the same key that onReceive sends to, which is how handleMessage gets the
     * state machine's outgoing messages.
     */
    public VPNWidgetProvider() {
        vpnController = Controller.getInstance();
        vpnController.addOutboxHandler("STATE_MACHINE_VPN_SERVICE", this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean isMessageTreated = false;
        // msg.what is taken as an ordinal of OUTGOING_MSG; an ordinal outside that enum throws
        // here.
        if(VpnServiceState.OUTGOING_MSG.PREPARE_VPN_UNSUCCESSFUL.equals(VpnServiceState.OUTGOING_MSG.values()[msg.what])) {
            Log.debug("WIDGET PREPARE_VPN_UNSUCCESSFUL", getClass().getName());
            startVpnConfig(context);
            isMessageTreated = true;
        }
        // False for every message other than PREPARE_VPN_UNSUCCESSFUL.
        return isMessageTreated;
    }

    /**
     * Builds a fresh view with the tap intent and a background chosen by shouldVPNWidgetDisplayOn;
     * because it is applied through the provider's ComponentName, every instance gets this view,
     * and appWidgetId only ends up as the "widgetId" extra.
     */
    public static void updateWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {

        RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.vpn_appwidget);
        ComponentName watchWidget = new ComponentName(context, VPNWidgetProvider.class);
        MobileSecurityPreferences mobSecPreferences = new MobileSecurityPreferences(context);

        widgetView.setOnClickPendingIntent(R.id.iv_vpn_widget, getPendingSelfIntent(context, SYNC_CLICKED, appWidgetId));

        if(mobSecPreferences.shouldVPNWidgetDisplayOn()) {
            widgetView.setInt(R.id.ll_vpn_widget,"setBackgroundResource", R.drawable.vpn_widget_background_enabled);
        } else {
            widgetView.setInt(R.id.ll_vpn_widget,"setBackgroundResource", R.drawable.vpn_widget_background_disabled);
        }
        appWidgetManager.updateAppWidget(watchWidget, widgetView);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The superclass call first dispatches the standard widget broadcasts, such as updates to
        // onUpdate, before the tap handling below.
        super.onReceive(context, intent);
        AppWidgetManager mgr = AppWidgetManager.getInstance(context);
        RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.vpn_appwidget);
        ComponentName watchWidget = new ComponentName(context, VPNWidgetProvider.class);
        MobileSecurityPreferences mobSecPreferences = new MobileSecurityPreferences(context);
        this.context = context;

        // Tap cases: VPN not enabled opens the VPN screen; enabled and shown on switches off;
        // shown off with no restart recorded and VPN permitted switches on; any other case opens
        // the VPN screen.
        if (SYNC_CLICKED.equals(intent.getAction())) {
            if(mobSecPreferences.isVpnEnabled()) {
                if(mobSecPreferences.shouldVPNWidgetDisplayOn()) {
                    widgetView.setInt(R.id.ll_vpn_widget,"setBackgroundResource",
                                      R.drawable.vpn_widget_background_disabled);
                    mobSecPreferences.setVpnActivated(false);
                    vpnController.sendMessage("STATE_MACHINE_VPN_SERVICE",
                                              VpnServiceState.INCOMING_MSG.USER_DEACTIVATED_VPN);
                } else if(! mobSecPreferences.hasDeviceBeenRestarted()
                          && mobSecPreferences.isVpnPermitted()) {
                    widgetView.setInt(R.id.ll_vpn_widget, "setBackgroundResource",
                                      R.drawable.vpn_widget_background_enabled);
                    mobSecPreferences.setVpnActivated(true);
                    vpnController.sendMessage("STATE_MACHINE_VPN_SERVICE",
                                              VpnServiceState.INCOMING_MSG.USER_ACTIVATED_VPN);
                } else {
                    startVpnConfig(context);
                }
                // Pushed in all three enabled cases, including the one that only opens the VPN
                // screen.
                mgr.updateAppWidget(watchWidget, widgetView);
            }
            else {
                startVpnConfig(context);
            }
        }
    }

    /**
     * Opens Main with "selectItem" set to 6; FLAG_ACTIVITY_NEW_TASK is required because the
     * context here is not an Activity.
     */
    public void startVpnConfig(Context context) {
        Intent nextScene = new Intent();
        nextScene.setClass(context, Main.class);
        nextScene.putExtra("selectItem", 6);
        nextScene.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(nextScene);
    }


    /**
     * The explicit intent routes the tap back to this provider; request code 0 is the same for
     * every widget id, and FLAG_IMMUTABLE keeps the intent from being altered by the launcher.
     */
    protected static PendingIntent getPendingSelfIntent(Context context, String action, int widgetId) {
        Intent intent = new Intent(context, VPNWidgetProvider.class);
        intent.putExtra("widgetId",widgetId);
        intent.setAction(action);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }


    /**
     * Update all active widget instances by calling updateWidget()
     */
    public static void updateAppWidgets(Context context) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName widgetComponent = new ComponentName(context, VPNWidgetProvider.class);
        // Every placed instance of this provider is redrawn.
        int[] widgetIds = widgetManager.getAppWidgetIds(widgetComponent);
        final int N = widgetIds.length;
        for (int i = 0; i < N; i++) {
            int appWidgetId = widgetIds[i];
            updateWidget(context, widgetManager, appWidgetId);
        }
    }

}
