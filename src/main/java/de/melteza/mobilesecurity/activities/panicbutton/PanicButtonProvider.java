/*
 * Drives home-screen panic button widgets. Each widget update binds a click to
 * WidgetDialogActivity with the widget id. When PanicProfilesDB holds a profile for that id, the
 * update also draws the profile's title over a colored circle. A broadcast whose action is
 * ACTION_PANIC_CLICKED plus a widget id starts a thread that waits WidgetDialogActivity.DURATION
 * seconds. Unless WidgetDialogActivity.IS_STOPPED has been set meanwhile, it then sends the
 * profile's email actions, starts a GpsSender for its type-1 actions and vibrates, and deleting a
 * widget removes its profile.
 */
package de.melteza.mobilesecurity.activities.panicbutton;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.RemoteViews;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.services.GpsSender;
import de.melteza.mobilesecurity.util.EmailClient;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.ArrayList;

/**
 * This class handles the panic button widgets. A click on a widget opens the {@link WidgetDialogActivity}.
 */
public class PanicButtonProvider extends AppWidgetProvider {
    private static final String TAG = PanicButtonProvider.class.getSimpleName();

    /**
     * Prefix of click actions; the widget id is appended to it as decimal text and parsed back in
     * onReceive.
     */
    public static final String ACTION_PANIC_CLICKED = "de.melteza.mobilesecurity.activities.panicbutton_red.CLICKED_";

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        if (appWidgetIds != null) {
            for (int i = 0; i < appWidgetIds.length; i++) {
                int id = appWidgetIds[i];
                updateAppWidget(context, appWidgetManager, id);
            }
        }

    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        // This is called every time an App Widget is deleted from the App Widget host.
        super.onDeleted(context, appWidgetIds);
        PanicProfilesDB db = new PanicProfilesDB(context);
        // Only the profile of the first deleted id is removed, and an empty array does nothing.
        if (appWidgetIds.length > 0) {
            db.deletePanicProfile(db.getPanicProfileByWidgetId(appWidgetIds[0]));
            MyUtil.endWidgetConfig(context);
        }
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // register the dialog activity as onClickListener
        Intent intent = new Intent(context, WidgetDialogActivity.class);
        intent.putExtra("widgetId", appWidgetId);
        // Equal intents with the same request code share one PendingIntent, and
        // FLAG_UPDATE_CURRENT would replace its widgetId extra; a random request code from 0 to
        // 999 makes such sharing between widgets unlikely.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, (int) (Math.random() * 1000), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // create a drawable and make the widget use it
        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.layout_panic_button);
        views.setOnClickPendingIntent(R.id.button1, pendingIntent);

        // get the panic profile of this widget
        PanicProfilesDB db = new PanicProfilesDB(context);
        PanicProfile profile = db.getPanicProfileByWidgetId(appWidgetId);
        // Without a stored profile the widget keeps the layout's default look, and only the click
        // is bound.
        if (profile != null) {
            views.setTextViewText(R.id.textViewFront, profile.getTitle());
            int color = MyUtil.getDrawableForProfile(context, profile);
            views.setImageViewResource(R.id.button1, color);
            // Builds an oval filled with the profile's color and renders it to a bitmap for the
            // button image.
            GradientDrawable circle = new GradientDrawable();
            circle.setColor(color);
            circle.setShape(GradientDrawable.OVAL);
            views.setImageViewBitmap(R.id.button1, MyUtil.drawableToMediumBitmap(context, circle, 2));
            views.setImageViewResource(R.id.overlay, R.drawable.panic_button_overlay_mid);
        }

        // Pushes the built views to the host for this widget id.
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    @Override
    public void onReceive(final Context context, Intent intent) {

        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intent.getAction())) {
            AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
            int[] ids = widgetManager.getAppWidgetIds(intent.getComponent());

            //#debug
            Log.debug("onReceive all deleted", getClass().getName());
        } else {
            //#debug
            Log.debug("not deleted", getClass().getName());
        }
        if (intent != null) {
            String action = intent.getAction();
            // Example: the prefix followed by "42" yields widget id 42, while a non-numeric suffix
            // makes parseInt throw NumberFormatException.
            if (action.startsWith(ACTION_PANIC_CLICKED)) {
                int id = Integer.parseInt(action.substring(ACTION_PANIC_CLICKED.length()));

                // While a countdown thread is pending, further clicks start no new one.
                if (!WidgetDialogActivity.WIDGET_THREAD_IS_RUNNING) {
                    final int widgetId = id;
                    new Thread(new Runnable() {
                        @SuppressWarnings("static-access")
                        @Override
                        public void run() {
                            WidgetDialogActivity.WIDGET_THREAD_IS_RUNNING = true;
                            try {
                                // Waits DURATION seconds, a window in which IS_STOPPED can be set;
                                // an interrupt ends the wait early and still goes on to the check
                                // below.
                                Thread.currentThread().sleep(WidgetDialogActivity.DURATION * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            if (!WidgetDialogActivity.IS_STOPPED) {
                                activatePanicButton(context, widgetId);
                                MyUtil.startVibrate(context);
                            }
                            // Cleared after the work so that the next click can start a new
                            // countdown.
                            WidgetDialogActivity.WIDGET_THREAD_IS_RUNNING = false;
                        }
                    }).start();
                }
            } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
                // Update broadcasts refresh every widget of this provider.
                updateAppWidgets(context);
            }
        }
        // Hands the intent to AppWidgetProvider, which dispatches the standard callbacks such as
        // onUpdate and onDeleted.
        super.onReceive(context, intent);
    }

    /**
     * Looks up the widget's profile and walks its actions from the database. An action with TYPE 0
     * is sent through EmailClient.sendInThread with its contact, header and content. An action
     * with TYPE 1 starts a GpsSender for its contact in panic-button mode, and other types are
     * skipped.
     */
    private void activatePanicButton(Context context, int widgetId) {
        PanicProfilesDB db = new PanicProfilesDB(context);
        PanicProfile panicProfile = db.getPanicProfileByWidgetId(widgetId);
        if (panicProfile != null) {
            new ArrayList<>();
            String pro = "";

            for (PanicAction action : db.getAllPanicActionsById(context, panicProfile.getId())) {
                pro = pro + action.getTitle() + ",\n";
                boolean email = action.TYPE == 0;
                boolean sms = action.TYPE == 1;
                if (email) {
                    EmailClient.sendInThread(context, action.getContact(), action.getHeader(), action.getContent());
                }
                if (sms) {
                    String location = action.getContact();
                    GpsSender gps = new GpsSender(context, location, GpsSender.SEND_TYPE_PANIC_BUTTON);
                    gps.start();
                }
            }
        }
    }

    public static void updateAppWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        ComponentName thisAppWidget = new ComponentName(context, PanicButtonProvider.class);

        // Asks the manager for every widget id currently placed for this provider and redraws each
        // of them.
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisAppWidget);
        for (int widgetId : appWidgetIds) {
            updateAppWidget(context, appWidgetManager, widgetId);
        }
    }
}
