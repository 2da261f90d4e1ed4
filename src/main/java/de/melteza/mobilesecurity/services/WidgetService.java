/*
 * Handles a start from the profile widget: it strips CHOOSE_PROFILE from the intent action to get
 * a profile name, logs that name, opens the ProfileSelector activity in a new task and stops
 * itself. The profile name is only logged and is not passed to the activity. The service cannot be
 * bound, and START_NOT_STICKY keeps it from being restarted after the process is killed.
 */
package de.melteza.mobilesecurity.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.intents.ProfileSelector;
import de.melteza.mobilesecurity.mms.ProfileWidgetProvider;

public class WidgetService extends Service
{

    @Override
    public IBinder onBind(Intent intent)
    {
        Log.debug("WidgetService::onBind", getClass().getName());
        return null;
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId)
    {
        super.onStartCommand(intent, flags, startId);

        // For an action made of CHOOSE_PROFILE followed by a name, only the name is left; replace
        // removes every occurrence of CHOOSE_PROFILE.
        String profile = intent.getAction().replace(
                ProfileWidgetProvider.CHOOSE_PROFILE, "");
        startService(profile);
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate()
    {
        super.onCreate();
        Log.debug("WidgetService starting ...", getClass().getName());
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        Log.debug("WidgetService stoppping ...", getClass().getName());
    }

    private void startService(String profile)
    {
        Log.debug("Profile in startService: " + profile, getClass().getName());
        final Context context = WidgetService.this.getApplicationContext();
        final Intent dialogIntent = new Intent();
        // Needed because the activity is started from a non-activity context.
        dialogIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        dialogIntent.setClass(context, ProfileSelector.class);
        context.startActivity(dialogIntent);
        // The service has nothing left to do once the activity is launched.
        stopSelf();
    }
}
