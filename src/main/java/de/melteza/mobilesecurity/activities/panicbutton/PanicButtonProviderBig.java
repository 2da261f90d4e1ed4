/*
 * Runs a home-screen panic button widget. Each widget instance shows the title and image of the
 * panic profile stored under its widget id, if one exists, and a tap opens WidgetDialogActivity
 * with that id. A broadcast whose action is ACTION_PANIC_CLICKED followed by a widget id starts a
 * background thread. The thread waits WidgetDialogActivity.DURATION seconds and then, unless
 * WidgetDialogActivity.IS_STOPPED has been set, runs that profile's actions and vibrates. The
 * static flags on WidgetDialogActivity are the state shared between this countdown and that
 * activity, and removing a widget deletes its profile.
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
import java.util.List;

/**
 * Class to define Panic Button on home display. Checks if
 * button is clicked and does all receiver actions (i.e. sending E-Mail) if it
 * was clicked for a defined time. User shall have the chance to stop the
 * transmission, therefor this method is starting a new thread
 * 
 */
public class PanicButtonProviderBig extends AppWidgetProvider {

    private static final String TAG = PanicButtonProviderBig.class.getSimpleName();

    /**
     * Prefix of the click broadcast action; the text after it is parsed as a decimal widget id, so
     * the prefix followed by 42 targets widget 42.
     */
    public static final String ACTION_PANIC_CLICKED = "de.melteza.mobilesecurity.activities.panicbutton_red.CLICKED_";

    /**
     * @see android.appwidget.AppWidgetProvider#onUpdate(android.content.Context,
     *      android.appwidget.AppWidgetManager, int[])
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        super.onUpdate(context, appWidgetManager, appWidgetIds);
        // A null array leaves every widget untouched; otherwise each listed id is redrawn on its
        // own.
        if (appWidgetIds != null) {
            for (int widgetId : appWidgetIds) {
                updateAppWidget(context, appWidgetManager, widgetId);
            }
        }
    }

    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
        PanicProfilesDB db = new PanicProfilesDB(context);
        // Only the profile bound to the first id is removed before MyUtil.endWidgetConfig runs; an
        // empty array skips both steps.
        if (appWidgetIds.length > 0) {
            db.deletePanicProfile(db.getPanicProfileByWidgetId(appWidgetIds[0]));
            MyUtil.endWidgetConfig(context);
        }

    }

    /**
     * Builds the full RemoteViews for one widget and pushes it, replacing what the widget showed
     * before; it is static so updateAppWidgets can call it without a provider instance.
     */
    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int widgetId) {

        RemoteViews widgetView = null;
        PendingIntent pending = null;

        Intent fadeApp = new Intent(context, WidgetDialogActivity.class);
        fadeApp.putExtra("widgetId", widgetId);
        // The request code is a random number below 1000, so PendingIntents for different widgets
        // usually differ and each keeps its own widgetId extra; FLAG_UPDATE_CURRENT refreshes the
        // extra when one does match, and FLAG_IMMUTABLE stops whoever fires it from changing the
        // intent.
        pending = PendingIntent.getActivity(context, (int) (Math.random() * 1000), fadeApp, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        widgetView = new RemoteViews(context.getPackageName(), R.layout.layout_panic_button);

        widgetView.setOnClickPendingIntent(R.id.button1, pending);
        PanicProfilesDB db = new PanicProfilesDB(context);
        PanicProfile panicProfile = db.getPanicProfileByWidgetId(widgetId);
        // Without a stored profile the widget keeps the layout's default text and image but still
        // gets the click handler set above.
        if (panicProfile != null) {
            widgetView.setTextViewText(R.id.textViewFront, panicProfile.getTitle());

            int drawableRes = MyUtil.getDrawableForProfile(context, panicProfile);
            widgetView.setImageViewResource(R.id.button1, drawableRes);
            GradientDrawable backgroundShape = new GradientDrawable();
            backgroundShape.setColor(drawableRes);
            backgroundShape.setShape(GradientDrawable.OVAL);

            // RemoteViews applies actions in order, so this oval bitmap replaces the resource
            // image set on the same view just above, and the overlay view is drawn on top.
            widgetView.setImageViewBitmap(R.id.button1, MyUtil.drawableToMediumBitmap(context, backgroundShape, 2));
            widgetView.setImageViewResource(R.id.overlay, R.drawable.panic_button_overlay_mid);

        }

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(widgetId, widgetView);

    }

    /**
     * @see android.appwidget.AppWidgetProvider#onReceive(android.content.Context,
     *      android.content.Intent)
     */
    @Override
    public void onReceive(final Context context, Intent intent) {

        // Deletion broadcasts are only logged here; the profile cleanup happens in onDeleted,
        // which super.onReceive dispatches at the end.
        if (AppWidgetManager.ACTION_APPWIDGET_DELETED.equals(intent.getAction())) {
            final AppWidgetManager manager = AppWidgetManager.getInstance(context);

            ComponentName comp = intent.getComponent();
            @SuppressWarnings("unused")
            int[] listMobileWidget = manager.getAppWidgetIds(comp);
            Log.debug("onReceive all deleted ", this.getClass().getName());
        } else {
            Log.debug("not deleted", this.getClass().getName());
        }

        if (intent != null) {
            String action = intent.getAction();
            // The click action carries the widget id as a suffix, so it is matched with startsWith
            // rather than equals.
            if (action.startsWith(ACTION_PANIC_CLICKED)) {

                // widget id follows the action prefix
                final int widgetId = Integer.parseInt(action.substring(ACTION_PANIC_CLICKED.length()));

                // The countdown runs off the main thread because onReceive must return quickly;
                // the running flag is tested here and set inside the thread, so a click while a
                // countdown is pending normally starts nothing new.
                if (!WidgetDialogActivity.WIDGET_THREAD_IS_RUNNING) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            WidgetDialogActivity.WIDGET_THREAD_IS_RUNNING = true;
                            try {
                                // DURATION counts seconds; for example, a value of 5 sleeps 5000
                                // ms, and an interrupt only ends the wait early before the stop
                                // check.
                                int duration = WidgetDialogActivity.DURATION;
                                Thread.sleep(duration * 1000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            // IS_STOPPED is read only after the wait, so the dialog can cancel at
                            // any point during the countdown.
                            if (!WidgetDialogActivity.IS_STOPPED) {

                                activatePanicButton(context, widgetId);
                                MyUtil.startVibrate(context);
                            }
                            // Cleared whether or not the actions ran, so the next click can start
                            // a fresh countdown.
                            WidgetDialogActivity.WIDGET_THREAD_IS_RUNNING = false;
                        }
                    }).start();
                }

            } else if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())) {
                // Redraws every instance of this provider; super.onReceive then also routes the
                // same update to onUpdate.
                updateAppWidgets(context);
            }
        }

        // Called last so the standard widget actions still reach onUpdate and onDeleted after the
        // custom handling above.
        super.onReceive(context, intent);
    }

    /**
     * Runs through all actions of PanicProfile and does functions
     * 
     * @param context
     *            the context
     * @param widgetId
     *            the widgetId
     */
    private void activatePanicButton(Context context, int widgetId) {
        PanicProfilesDB db = new PanicProfilesDB(context);
        PanicProfile profile = db.getPanicProfileByWidgetId(widgetId);
        // A widget id with no stored profile triggers nothing.
        if (profile != null) {
            List<PanicAction> panicActions = new ArrayList<PanicAction>();
            panicActions = db.getAllPanicActionsById(context, profile.getId());
            String ok = "";
            for (PanicAction action : panicActions) {
                ok += action.getTitle() + ",\n";
                // TYPE 0 emails the contact with the action's header and content, TYPE 1 treats
                // the contact as a phone number for a location send, and any other type is
                // skipped.
                boolean isEmail = (action.TYPE == 0);
                boolean isLocation = (action.TYPE == 1);
                if (isEmail) {
                    EmailClient.sendInThread(context, action.getContact(), action.getHeader(), action.getContent());
                }

                if (isLocation) {
                    String number = action.getContact();


                    // Each location action gets its own GpsSender, tagged as a panic-button send
                    // and started at once.
                    GpsSender gpsSender = new GpsSender(context,number,GpsSender.SEND_TYPE_PANIC_BUTTON);
                    gpsSender.start();

                }
            }

        }
    }

    /**
     * Redraws every widget instance registered for this provider class; if there are no instances,
     * nothing is redrawn.
     */
    public static void updateAppWidgets(Context context) {
        AppWidgetManager widgetManager = AppWidgetManager.getInstance(context);
        ComponentName componentName = new ComponentName(context, PanicButtonProviderBig.class);
        int[] widgets = widgetManager.getAppWidgetIds(componentName);
        for (int widgetId : widgets) {
            updateAppWidget(context, widgetManager, widgetId);
        }
    }

}
