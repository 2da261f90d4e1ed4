package de.melteza.mobilesecurity.gcm;

import android.app.IntentService;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.MyLog;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GcmIntentService extends IntentService {
    public static final int NOTIFICATION_ID = 1;

    /**
     * The count is static, so it is shared across service instances for the whole process; a
     * received message resets it to zero.
     */
    private static int noOfError = 0;

    NotificationCompat.Builder builder;
    private NotificationManager mNotificationManager;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

        // The getMessageType() intent parameter must be the intent you received
        // in your BroadcastReceiver.
        String messageType = gcm.getMessageType(intent);

        // Calling isEmpty() unparcels the Bundle; extras is assumed non-null, and an intent
        // without extras throws here.
        if (!extras.isEmpty()) {  // has effect of unparcelling Bundle
            /*
             * Filter messages based on message type. Since it is likely that GCM
             * will be extended in the future with new message types, just ignore
             * any message types you're not interested in, or that you don't
             * recognize.
             */
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
                    .equals(messageType)) {
                onError(this, extras.toString());
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
                    .equals(messageType)) {
                onDeletedMessages();
                // If it's a regular GCM message, do some work.
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
                    .equals(messageType)) {
                // Message types that are not recognised are ignored rather than treated as errors.
                onMessage(getApplicationContext(), intent);
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.
        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Notify the UI for new message received or error occured with the server.
     */
    public static void broadcastGcmMessage(Context context, Bundle bundle) {
        // The whole GCM extras bundle is forwarded unchanged under the key "bundle" for UI
        // receivers to interpret.
        Intent intent = new Intent("de.melteza.mobilesecurity.DISPLAY_MESSAGE");
        intent.putExtra("bundle", bundle);
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }

    /**
     * Called when a cloud message has been received.
     */
    protected void onMessage(Context context, Intent intent) {
        MyLog.d("Received message");
        // Extract the payload from the message
        Bundle bundle = intent.getExtras();

        // A successful message ends the error streak counted in onError.
        noOfError = 0;
        broadcastGcmMessage(context, bundle);

    }

    /**
     * Called when the GCM server tells pending messages have been deleted because
     * the device was idle.
     *
     */
    protected void onDeletedMessages() {
        MyLog.d("Received deleted messages notification");
    }


    /**
     * Called when an error has occurred trying to send a message to the GCM
     * server.
     *
     * @param context the context used for logging the error.
     * @param errorId error id
     */
    public void onError(Context context, String errorId) {
        MyLog.d("Received error: " + errorId);
        // Only incremented here and reset in onMessage; the counter is not read by this class.
        noOfError++;
        WatcherService.insertLogEntry(context, 33, errorId, false, 1);
    }

}
