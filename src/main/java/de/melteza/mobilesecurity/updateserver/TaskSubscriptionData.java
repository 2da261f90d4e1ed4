/*
 * Checks or cancels a mobile subscription with the server in the background, then turns the
 * returned state into preference changes, a delayed state receiver or a notification. The task
 * kind arrives as the third string parameter and is kept in taskInt, which onPostExecute and
 * addSubscriptionNotification read to tell a check from a cancellation. A network error only shows
 * a notification, and states without a branch in onPostExecute cause no reaction.
 */
package de.melteza.mobilesecurity.updateserver;

import android.content.Context;
import android.os.AsyncTask;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.notification.TaskIcon;
import de.melteza.mobilesecurity.receiver.SubscriptionStateReceiver;
import de.melteza.mobilesecurity.updateserver.util.ClientIdentifier;
import de.melteza.mobilesecurity.launcher.UpdateManagerId;
import de.melteza.mobilesecurity.util.BuildUtilities;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.um.tasks.PerformSubscriptionData;

import java.util.Date;
import java.util.Locale;

public class TaskSubscriptionData extends AsyncTask<String, String, Integer> {

    /**
     * Task kinds, passed to execute as the third parameter in the form of a decimal string.
     */
    public static final int SUBSCRIPTION_TASK_CHECK = 0;
    public static final int SUBSCRIPTION_TASK_CANCEL = 1;

    public static final int SUBSCRIPTION_STATE_UNKNOWN = 0;

    // return values in case of network transmission errors
    public static final int SUBSCRIPTION_STATE_NETWORK_ERROR = -2;

    // upm client server response codes
    public static final int SUBSCRIPTION_STATE_SUCCESS = 1;
    /**
     * State codes returned by PerformSubscriptionData and compared in onPostExecute.
     */
    public static final int SUBSCRIPTION_STATE_PENDING = 100;
    public static final int SUBSCRIPTION_STATE_ERROR = 101;

    // upm IPX specific client server response codes
    public static final int SUBSCRIPTION_STATE_NOT_FOUND = 102;
    public static final int SUBSCRIPTION_STATE_TERMINATION_PENDING = 103;
    public static final int SUBSCRIPTION_STATE_TERMINATED = 104;
    public static final int SUBSCRIPTION_STATE_EXPIRED = 105;
    public static final int SUBSCRIPTION_STATE_EXISTS = 106;
    public static final int SUBSCRIPTION_STATE_LOGIN_NOT_FOUND = 200;

    // errors returned by ipx backend
    public static final int SUBSCRIPTION_STATE_INTERNAL_SERVER_ERROR = 300;

    /**
     * taskInt is written in doInBackground and read later on the main thread in onPostExecute,
     * which AsyncTask always runs after the background work.
     */
    private Context context;
    private int taskInt;
    private MobileSecurityPreferences mPreferences;

    public TaskSubscriptionData(Context ctx) {
        this.context = ctx;
        this.mPreferences = new MobileSecurityPreferences(ctx);
    }

    @Override
    protected Integer doInBackground(String... params) {
        MobileSecurityPreferences mPreferences = new MobileSecurityPreferences(context);
        String userName = params[0];
        String password = params[1];
        String task = params[2];
        // A non-numeric task string makes Integer.parseInt throw NumberFormatException before any
        // request is sent.
        this.taskInt = Integer.parseInt(task);

        String lastSuSid = mPreferences.getLastProcessedSoftwareUpdateVersion();
        ClientIdentifier clientIdentifier = new ClientIdentifier(this.context);
        // Along with the credentials, the request carries the last processed software update
        // version, a freshly calculated computer id, the default locale and the client identifier.
        return PerformSubscriptionData.execute(userName, password, task, new UpdateManagerId(this.context.getContentResolver(), new BuildUtilities()).calculateComputerId(), lastSuSid, Locale.getDefault(), clientIdentifier);
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        // on a network error only show the error notification
        if (result == SUBSCRIPTION_STATE_NETWORK_ERROR) {
            addSubscriptionNotification(SUBSCRIPTION_STATE_NETWORK_ERROR);
            return;
        }

        // A task value other than 0 or 1 gets no reaction beyond the network error handling above.
        if (this.taskInt == SUBSCRIPTION_TASK_CHECK) {
            if (result == SUBSCRIPTION_STATE_SUCCESS) {
                mPreferences.setIpxSubscriptionActive(true);
                // A successful check marks the subscription active and moves the login limit to
                // thirty days, converted by daysToMs, past the current time.
                mPreferences.setLoginLimit(context, new Date(System.currentTimeMillis() + MyUtil.daysToMs(30)));
                addSubscriptionNotification(result);
            } else if (result == SUBSCRIPTION_STATE_PENDING || result == SUBSCRIPTION_STATE_NOT_FOUND) {
                SubscriptionStateReceiver mStateReceiver = new SubscriptionStateReceiver(context);
                mStateReceiver.enable(System.currentTimeMillis() + 300000); // enable receiver with 5 minutes delay
            } else if (result == SUBSCRIPTION_STATE_ERROR) {
                addSubscriptionNotification(result);
            }
        } else if (this.taskInt == SUBSCRIPTION_TASK_CANCEL) {
            if (result == SUBSCRIPTION_STATE_SUCCESS) {
                mPreferences.setIpxSubscriptionActive(false);
                addSubscriptionNotification(result);
            } else if (result == SUBSCRIPTION_STATE_TERMINATION_PENDING) {
                SubscriptionStateReceiver mStateReceiver = new SubscriptionStateReceiver(context);
                mStateReceiver.enable(System.currentTimeMillis() + 300000); // enable receiver with 5 minutes delay
            }
        }
    }

    /**
     * Shows the notification that belongs to the given subscription state.
     *
     * @param eventId subscription state
     */
    private void addSubscriptionNotification(int eventId) {
        TaskIcon mNotification = new TaskIcon(context);
        // Every call site passes a state that has a case below, and SUCCESS only arrives from the
        // check or cancel branches, so string and id are always set before use.
        int string = -1;
        int id = 0;

        // The error-like states share one text under id 12, while a network error uses the same
        // text under its own id 13.
        switch (eventId) {
            case SUBSCRIPTION_STATE_SUCCESS:
                if (this.taskInt == SUBSCRIPTION_TASK_CHECK) {
                    string = R.string.notification_ipx_subscription_success;
                    id = 10;
                } else if (this.taskInt == SUBSCRIPTION_TASK_CANCEL) {
                    string = R.string.notification_ipx_cancellation_success;
                    id = 11;
                }
                break;
            case SUBSCRIPTION_STATE_ERROR:
            case SUBSCRIPTION_STATE_NOT_FOUND:
            case SUBSCRIPTION_STATE_LOGIN_NOT_FOUND:
            case SUBSCRIPTION_STATE_INTERNAL_SERVER_ERROR:
                string = R.string.notification_ipx_error;
                id = 12;
                break;
            case SUBSCRIPTION_STATE_NETWORK_ERROR:
                string = R.string.notification_ipx_error;
                id = 13;
                break;
        }

        // The text is shown only when addCustomNotification reports true.
        if (mNotification.addCustomNotification(id, string, R.drawable.icon_attention, R.drawable.icon_attention, string)) {
            mNotification.show(this.context.getString(string));
        }
    }


}
