/*
 * Checks outgoing calls, and incoming calls once they go off-hook, against the call filter, and
 * ends any call the filter says to block. A blocked call is ended through abortCall, written to
 * the logblockings table and the watcher log. The user then sees a toast while
 * isKidsguardToddlerActive is true, or the BlockCall activity otherwise. The two instance fields
 * carry state between onReceive and abortCall: onReceive sets broadcastActionIsOutgoingCall before
 * calling abortCall and reads callAborted afterwards.
 */
package de.melteza.mobilesecurity.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteStatement;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.internal.telephony.ITelephony;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.callfilter.BlockCall;
import de.melteza.mobilesecurity.activities.callfilter.BlockConfiguration;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import java.lang.reflect.Method;

public class OutgoingCallReceiver extends BroadcastReceiver
{
    /**
     * True when the broadcast carried a non-empty outgoing number; it decides how abortCall ends
     * the call.
     */
    boolean broadcastActionIsOutgoingCall = false;

    /**
     * Set by abortCall to tell whether the call was actually ended.
     */
    boolean callAborted = false;

    /**
     * Resets callAborted first, so a failed attempt never keeps a value from an earlier broadcast.
     * For an outgoing-call broadcast, clearing the result data cancels the dialling. Otherwise the
     * TelephonyManager's getITelephony method is called by reflection and endCall is invoked on
     * the result. Any exception is printed and leaves callAborted false.
     */
    @SuppressWarnings({"rawtypes"})
    private void abortCall(TelephonyManager telMgr)
    {
        Log.debug("Aborting call ...", getClass().getName());
        callAborted = false;
        if (broadcastActionIsOutgoingCall)
        {
            setResultData(null);
            callAborted = true;
        }
        else
        {
            try
            {
                // getDeclaredMethod looks only at methods declared on this runtime class itself,
                // not at inherited ones.
                Class c = Class.forName(telMgr.getClass().getName());
                Method m = c.getDeclaredMethod("getITelephony");
                m.setAccessible(true);
                ITelephony telephonyService = (ITelephony) m.invoke(telMgr);
                telephonyService.getClass().getMethod("endCall").invoke(telephonyService); // endCall is gone from the current SDK's ITelephony
                callAborted = true;
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Log.debug("Outgoing call detected ...", getClass().getName());
        if( intent != null )
        {
            // Determine phone number of outgoing calls or off-hook incoming calls.
            // Examples:
            //   an outgoing call (number: 555, name: ...): EXTRA_PHONE_NUMBER: "555", EXTRA_STATE: null, EXTRA_INCOMING_NUMBER: null.
            //   an incoming call (number: 555, name: ...): EXTRA_PHONE_NUMBER: null, EXTRA_STATE: "RINGING", EXTRA_INCOMING_NUMBER: "555".
            //   an incoming call not answered: EXTRA_PHONE_NUMBER: null, EXTRA_STATE: "IDLE", EXTRA_INCOMING_NUMBER: null.
            //   a privately incoming call: EXTRA_PHONE_NUMBER: null, EXTRA_STATE: "RINGING", EXTRA_INCOMING_NUMBER: null.
            //   a null broadcast event due to connection loss: EXTRA_PHONE_NUMBER: null, EXTRA_STATE: null, EXTRA_INCOMING_NUMBER: null
            String phoneNumberOutgoing = intent.getStringExtra( Intent.EXTRA_PHONE_NUMBER );
            String phoneNumberIncoming = intent.getStringExtra( TelephonyManager.EXTRA_INCOMING_NUMBER );
            String phoneState = intent.getStringExtra( TelephonyManager.EXTRA_STATE );
            // Only the off-hook state counts as an incoming call to handle; a ringing call is
            // ignored until it is answered.
            boolean isDetectedIncomingCall = (phoneState != null) && phoneState.equals( TelephonyManager.EXTRA_STATE_OFFHOOK ) ;

            broadcastActionIsOutgoingCall = (phoneNumberOutgoing != null) && !"".equals(phoneNumberOutgoing);

            String phoneNumber;
            // The outgoing number wins over the incoming number; with neither, the empty string
            // marks a call without number info.
            if( broadcastActionIsOutgoingCall ) {
                phoneNumber = phoneNumberOutgoing;
            } else if( (phoneNumberIncoming != null) && !"".equals(phoneNumberIncoming) ) {
                phoneNumber = phoneNumberIncoming;
            } else {
                phoneNumber = "";
            }

            // sort out:
            // - null broadcast events
            // - incoming calls without number info
            boolean isNoNumberCall = (phoneNumber == null) || "".equals(phoneNumber);
            // Example: EXTRA_STATE RINGING with incoming number 555 gives phoneNumber 555 but sets
            // neither flag, so nothing happens. The same number with state OFFHOOK, or an outgoing
            // 555, goes on to the filter check.
            if( !isNoNumberCall && (isDetectedIncomingCall || broadcastActionIsOutgoingCall) ) {

                phoneNumber = MyUtil.normalizePhoneNumber(phoneNumber, false);

                // The literal 1 passed here is also written into the messagetype column of the log
                // row below.
                if (BlockConfiguration.shallBlock(context, phoneNumber, 1, BlockConfiguration.DIRECTION_OUT))
                {
                    // Behaviour depends on outgoing or incoming call: for outgoing calls, send null as the phone number to implicitly prevent the call.
                    // When blocking a pending incoming call, we need to use telephony service to hang up the call.
                    TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

                    abortCall(telMgr);
                    // If ending the call failed, nothing is logged and nothing is shown, since the
                    // call goes on.
                    if (!callAborted)
                    {
                        Log.debug("Call could not be ended ...", getClass().getName());
                        return;
                    }

                    // messagetype and direction are concatenated into the SQL text, giving VALUES
                    // (?, ?, ?,  1, <DIRECTION_OUT>, ?). The four placeholders are bound in order
                    // to the filter configuration name, the contact name for the number, the
                    // number, and the current time in ms as text.
                    String statement = "INSERT INTO logblockings (configuration, name, phonenumber, messagetype, direction, timestamp) VALUES (?, ?, ?,  ";
                    statement += 1;
                    statement += ", "+BlockConfiguration.DIRECTION_OUT+", ?)";
                    // The database is obtained and closed with the same tag string.
                    SQLiteStatement insertStmt = DatabaseHelper.getDatabase( context, "OCR.onReceive" ).compileStatement(statement);
                    MobileSecurityPreferences preferences = new MobileSecurityPreferences(context);
                    String name = preferences.getCallfilterConfig();
                    insertStmt.bindString(1, name);
                    insertStmt.bindString(2, BlockConfiguration.getNameByPhoneNumber(context, phoneNumber));
                    insertStmt.bindString(3, phoneNumber);
                    insertStmt.bindString(4, "" + System.currentTimeMillis());
                    insertStmt.executeInsert();
                    DatabaseHelper.close("OCR.onReceive");

                    WatcherService.insertLogEntry(context, 17, phoneNumber, true, 0);

                    if( preferences.isKidsguardToddlerActive() ) {
                        LayoutInflater inflater = LayoutInflater.from(context);
                        // Custom toast: the image is hidden so only the denial text shows, placed
                        // at the bottom with a vertical offset of 50.
                        View layout = inflater.inflate(R.layout.custom_toast, null);
                        ImageView img = (ImageView) layout.findViewById(R.id.customtoast_img);
                        img.setVisibility(View.GONE);
                        TextView text = (TextView) layout.findViewById(R.id.customtoast_message);
                        String appName = context.getString(R.string.kidsguard_applock_denial_outgoing_call);
                        text.setText(appName);
                        Toast toast2 = new Toast(context.getApplicationContext());
                        toast2.setView(layout);
                        toast2.setGravity(Gravity.BOTTOM, 0, 50);
                        toast2.setDuration(Toast.LENGTH_LONG);
                        toast2.show();
                        toast2.show();

                    } else {
                        Intent i = new Intent();
                        i.setClass(context, BlockCall.class);
                        i.putExtra("blockedNumber", phoneNumber);
                        preferences.getBlockOutgoingCalls();
                        // NEW_TASK is needed to start an activity from a receiver's context, which
                        // is not an activity.
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(i);
                    }
                }
                else
                {
                    Log.debug("Phone number passes ...", getClass().getName());
                }
            }
        }
    }
}
