/*
 * Drives a home-screen widget that shows the name of the current profile and, when its
 * choose_profile view is tapped, sends the CHOOSE_PROFILE action to WidgetService. Android calls
 * onUpdate with the placed widget ids, and the static updateAppWidget rebuilds each one, reading
 * the profile from MobileSecurityPreferences each time it runs. The enable, disable and delete
 * callbacks only log, so the widget keeps no state of its own between updates.
 */
package de.melteza.mobilesecurity.mms;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.ProfileSelector;
import de.melteza.mobilesecurity.services.WidgetService;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

public class ProfileWidgetProvider extends AppWidgetProvider {
    //ACTIONS
    public static String CHOOSE_PROFILE = "CHOOSE_PROFILE";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.debug("ProfileWidgetProvider::onUpdate", getClass().getName());

        final int count = appWidgetIds.length;

        for (int i = 0; i < count; i++) {
            int appWidgetId = appWidgetIds[i];
            // Each placed instance is rebuilt separately, since updateAppWidget pushes the view to
            // one id at a time.
            updateAppWidget(context, appWidgetManager, appWidgetId, "Profile Changer");
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        Log.debug("ProfileWidgetProvider::onDeleted", getClass().getName());
    }

    @Override
    public void onEnabled(Context context) {
        Log.debug("ProfileWidgetProvider::onEnabled", getClass().getName());
    }

    @Override
    public void onDisabled(Context context) {
        Log.debug("ProfileWidgetProvider::onDisabled", getClass().getName());
    }

    /**
     * Static, so it needs no provider instance. It builds a fresh RemoteViews on every call, and
     * both the text and the click intent must be set here because appWidgetManager.updateAppWidget
     * replaces the whole view for that id.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId, String cityName) {
        Log.debug("ProfileWidgetProvider::updateAppWidget " + appWidgetId, ProfileWidgetProvider.class.getName());
        MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);

        RemoteViews widgetView = new RemoteViews(context.getPackageName(), R.layout.profile_widget_provider);
        // The label shows the name that ProfileSelector gives for the profile stored in
        // preferences, so it holds the value read at the time of this update.
        widgetView.setTextViewText(R.id.current_profile, ProfileSelector.getProfileName(context, preferences.getProfile()));

        Intent intent = new Intent(context, WidgetService.class);
        intent.setAction(CHOOSE_PROFILE);
        // Request code 0, so every widget instance shares one PendingIntent that sends
        // CHOOSE_PROFILE to WidgetService; immutable, as Android 12 and later require.
        PendingIntent pendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        widgetView.setOnClickPendingIntent(R.id.choose_profile, pendingIntent);

        appWidgetManager.updateAppWidget(appWidgetId, widgetView);
    }
}
