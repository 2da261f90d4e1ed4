/*
 * Watches the phone's network service state and compares the SIM's IMSI with the one stored in
 * preferences, running anti-theft actions when they differ or when a stored SIM has gone.
 * onStartCommand puts the service in the foreground, creates one shared listener once the EULA is
 * accepted, and registers it with TelephonyManager. The listener stores the first IMSI it can read
 * as the reference and calls triggerSimChangeAction on a mismatch or an absent SIM. That method is
 * gated by two preference flags, notify-on-sim-change and wait-for-reboot, and closes both gates
 * itself, so lock and locate run at most once while the flags stay that way.
 * triggerSimUpdateAction either adopts the current SIM as the reference or clears the stored IMSI
 * and sets wait-for-reboot.
 */
package de.melteza.mobilesecurity.services;

import android.app.IntentService;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.notification.TaskIcon;
import de.melteza.mobilesecurity.receiver.ImsiDeferredFetchReceiver;
import de.melteza.mobilesecurity.receiver.SMSReceiver;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

/**
 * Detect changes of the sim card.
 */

public class SimChangeService extends IntentService
{

    /**
     * Passed to the IntentService constructor, which uses it to name the worker thread.
     */
    public static final String mServiceName = "SimChangeService";

    /**
     * Identifier for a detected SIM change.
     */
    public static final int SIM_CHANGE_DETECTED = 518774;

    /**
     * Static, so it outlives a single service instance; it is created on the first start after
     * EULA acceptance and the same object is registered again on every later start. It keeps the
     * service instance that created it as its context.
     */
    private static SimPhoneStateListener phoneStateListener;

    /**
     * The Constructor.
     */
    public SimChangeService()
    {
        super( mServiceName );
    }

    /**
     * Intentionally empty: all work happens in onStartCommand on the main thread. The queued
     * intent is handled with no effect, and IntentService then stops itself once its queue is
     * empty.
     */
    @Override
    protected void onHandleIntent( Intent intent )
    {

    }

    /**
     * Inner, not static, because it reads the IMSI and the airplane-mode setting through the
     * enclosing service.
     */
    private class SimPhoneStateListener extends PhoneStateListener
    {

        public SimPhoneStateListener( MobileSecurityPreferences prefs, Context context )
        {
            super();
            this.mPreferences = prefs;
            this.mContext = context;
        }

        /**
         * Given at construction; the context is the service that built the listener.
         */
        private MobileSecurityPreferences mPreferences;
        private Context mContext;

        @Override
        public void onServiceStateChanged( ServiceState serviceState )
        {
            // An empty string means no reference IMSI is stored, either never set or cleared by
            // triggerSimUpdateAction.
            String storedImsi = mPreferences.getStoredIMSI();
            // Recorded on every callback, before the feature check below, so the stored service
            // state stays current even with both SIM actions off.
            mPreferences.setServiceState( serviceState.getState() );
            TelephonyManager manager = (TelephonyManager) mContext
                    .getSystemService( Context.TELEPHONY_SERVICE );
            int simState = manager.getSimState();

            Log.debug( "Service state: " + serviceState.getState(), this
                    .getClass().getName() );
            Log.debug( "SIM state: " + simState, this.getClass().getName() );

            // With neither locate nor lock on SIM change enabled, nothing beyond the state logging
            // and storing above happens.
            if ( !( mPreferences.locateOnSimChange() || mPreferences
                    .lockOnSimChange() ) )
                return;

            // radio is off, nothing to check
            if ( serviceState.getState() == ServiceState.STATE_POWER_OFF )
            {
                return;
            }

            // Without network service the IMSI may be unreadable, so only a definitely absent SIM
            // with a stored IMSI counts as a change, reported with an empty new IMSI.
            // onStartCommand feeds a synthetic out-of-service state here when no SIM is present.
            if ( serviceState.getState() == ServiceState.STATE_EMERGENCY_ONLY
                    || serviceState.getState() == ServiceState.STATE_OUT_OF_SERVICE )
            {
                if ( simState == TelephonyManager.SIM_STATE_ABSENT
                        && !"".equals( storedImsi ) )
                {
                    Log.debug( "ServiceState.STATE_OUT_OF_SERVICE. "
                            + "TelephonyManager.SIM_STATE_ABSENT. "
                            + "storedImsi not empty.", this.getClass()
                                    .getName() );
                    //
                    // We're unable to read current IMSI.
                    // Trigger action.
                    //
                    triggerSimChangeAction( mContext, "", storedImsi );
                    return;
                }
                else
                {
                    return;
                }
            }

            // Reached with the radio on and in service or any other non-off state; an empty result
            // means no IMSI could be read.
            String currentImsi = MyUtil.getNormalizedIMSI( SimChangeService.this );
            if ( "".equals( currentImsi ) )
            {
                if ( isAirplaneModeOn() )
                {
                    //
                    // We're in airplane mode with no IMSI read.
                    // Do nothing.
                    //
                    Log.debug( "current imsi empty & airplane mode", this
                            .getClass().getName() );
                    return;
                }
                // The unknown, PIN, PUK and network-locked cases below all return and wait for a
                // later state callback.
                if ( simState == TelephonyManager.SIM_STATE_UNKNOWN )

                {
                    //
                    // Unknown state. Do nothing.
                    //
                    return;
                }
                if ( simState == TelephonyManager.SIM_STATE_ABSENT )
                {
                    //
                    // There is no SIM card anymore.
                    // Trigger action, if the IMSI wasn't previously
                    // deleted.
                    //
                    if ( !"".equals( storedImsi ) )
                    {
                        Log.debug( "TelephonyManager.SIM_STATE_ABSENT. "
                                + "currentImsi empty.", this
                                        .getClass().getName() );

                        triggerSimChangeAction( mContext, currentImsi,
                                storedImsi );
                        return;
                    }
                    return;
                }
                if ( simState == TelephonyManager.SIM_STATE_PIN_REQUIRED )

                {
                    //
                    // User must unlock SIM before we can query IMSI.
                    //
                    return;
                }

                if ( simState == TelephonyManager.SIM_STATE_PUK_REQUIRED )

                {
                    //
                    // User must unlock SIM before we can query IMSI.
                    //
                    return;
                }

                if ( simState == TelephonyManager.SIM_STATE_NETWORK_LOCKED )

                {
                    //
                    // User must unlock SIM before we can query IMSI.
                    //
                    return;
                }

                // A SIM state not handled in this block, with an empty IMSI, falls out of it to
                // the comparison below.
                if ( simState == TelephonyManager.SIM_STATE_READY )

                {
                    //
                    // SIM is ready but the IMSI could not be read yet.
                    // Fetch it later.
                    //
                    ImsiDeferredFetchReceiver.enable( mContext, 1 );
                    return;
                }
            }
            else
            {
                // The first readable IMSI with nothing stored becomes the reference, and
                // notify-on-sim-change is turned on again so the next change can trigger. While
                // wait-for-reboot is set, nothing is stored and no action can run.
                if ( "".equals( storedImsi ) )
                {
                    Log.debug( "store: stored imsi empty, current IMSI:"
                            + currentImsi, this.getClass().getName() );
                    if ( !mPreferences.getWaitForReboot() )
                    {
                        mPreferences.storeIMSI( currentImsi );
                        mPreferences.setNotifyOnSimChange( true );
                    }
                    return;
                }
            }
            //
            // Check if current IMSI matches stored IMSI.
            //
            if ( !storedImsi.equals( currentImsi ) )
            {
                Log.debug( "state: stored imsi != current imsi: " + storedImsi
                        + " " + currentImsi, this.getClass().getName() );
                //
                // It's a new SIM card.
                //
                addSimChangedNotification( mContext );
                triggerSimChangeAction( mContext, currentImsi, storedImsi );

            }
            else
            {
                //
                // It's the old SIM card.
                //
                Log.debug( "stored imsi == current imsi: " + storedImsi + " "
                        + currentImsi, this.getClass().getName() );
            }

        }
    }

    /**
     * Trigger a new sim change action.
     * 
     * @param context
     *            the used context
     * @param newImsi
     *            the new IMSI
     * @param oldImsi
     *            the old IMSI
     */
    public static void triggerSimChangeAction( Context context,
            String newImsi, String oldImsi )
    {
        // A fresh preferences object is built from the given context, so the method works without
        // a service instance.
        MobileSecurityPreferences mPreferences = new MobileSecurityPreferences(
                context );
        Log.debug( "Entering triggerSimChangeAction: " + newImsi + "/" + oldImsi
                + "/" + mPreferences.getWaitForReboot(), SimChangeService.class.getName() );
        // Runs only when notify-on-sim-change is set and wait-for-reboot is not. Example: two
        // callbacks with a foreign SIM; the first clears the notify flag and locks, the second
        // returns here.
        if ( !mPreferences.notifyOnSimChange() )
        {
            return;
        }
        else
        {
            if ( mPreferences.getWaitForReboot() )
            {
                return;
            }
            else
            {
                mPreferences.setNotifyOnSimChange( false );

                addSimChangedNotification( context );
                // addSimChangedLogEntry also sets wait-for-reboot, so after this call both gates
                // are closed.
                addSimChangedLogEntry( context );

                // Locating needs both an email address for the result and the locate option; it is
                // sent to RemoteCommandService as the "locate" command.
                if ( !TextUtils.isEmpty( mPreferences.getEmailForLocation() )
                        && mPreferences.locateOnSimChange() )
                {
                    Intent serviceIntent = new Intent( context,
                                                       RemoteCommandService.class );
                    serviceIntent.putExtra( "command", "locate" );
                    context.startService( serviceIntent );
                }
                if ( mPreferences.lockOnSimChange() )
                {

                    // Locking is independent of locating, so either, both or neither may run.
                    SMSReceiver.lockPhone( context );
                }
            }
        }
    }

    /**
     * Trigger the update of the sim card.
     * 
     * @param context
     *            the used context
     */
    public static void triggerSimUpdateAction( Context context )
    {
        MobileSecurityPreferences mPreferences = new MobileSecurityPreferences(
                context );
        // Examples traced through the branches below: stored "" and current A stores A, then finds
        // them equal, clears the IMSI and sets wait-for-reboot; stored A and current B just stores
        // B; stored A and current A clears the IMSI and sets wait-for-reboot.
        String oldImsi = mPreferences.getStoredIMSI();
        String currentImsi = MyUtil.getNormalizedIMSI( context );
        Log.debug( "Entering triggerSimUpdateAction ... " + currentImsi + "/"
                + oldImsi, SimChangeService.class.getName() );

        if ( "".equals( oldImsi ) )
        {
            Log.debug( "update: stored imsi empty, current imsi:"
                    + currentImsi, SimChangeService.class.getName() );
            mPreferences.storeIMSI( currentImsi );
            oldImsi = currentImsi;
        }
        if ( !oldImsi.equals( currentImsi ) )
        {
            Log.debug( "post: stored imsi != current imsi: " + oldImsi
                    + " " + currentImsi, SimChangeService.class.getName() );
            //
            // It's a new SIM card.
            //
            mPreferences.storeIMSI( currentImsi );
            Log.debug( "updated imsi stored imsi: " + currentImsi, SimChangeService.class.getName() );
        }
        else
        {
            Log.debug( "pre: stored imsi == current imsi: " + oldImsi + " "
                    + currentImsi, SimChangeService.class.getName() );
            //
            // Clear the IMSI and wait for a reboot
            //

            mPreferences.storeIMSI( "" );
            mPreferences.setWaitForReboot( true );
            Log.debug( "deleted imsi stored imsi: " + mPreferences.getStoredIMSI(), SimChangeService.class.getName() );
        }
        // Removes the notification added under the same id by addSimChangedNotification and
        // refreshes the task icon with empty text.
        TaskIcon taskIcon = new TaskIcon( context );
        taskIcon.removeCustomNotification( 8 );
        taskIcon.show( "" );
        Toast.makeText( context, R.string.antitheft_sim_updated_text,
                        Toast.LENGTH_SHORT ).show();
    }

    /**
     * Check if airplane mode is on.
     * 
     * @return true if airplane mode is on
     */
    @SuppressWarnings("deprecation")
    private boolean isAirplaneModeOn()
    {
        // Settings.System reading with a default of 0, so a missing value counts as off; the
        // constant is deprecated, hence the suppressed warning.
        return Settings.System.getInt( getContentResolver(),
                Settings.System.AIRPLANE_MODE_ON, 0 ) != 0;
    }

    /**
     * Add a notification for changed sim.
     * 
     * @param context
     *            the used context.
     */
    public static void addSimChangedNotification( Context context )
    {
        TaskIcon taskIcon = new TaskIcon( context );
        // The text is shown only when addCustomNotification reports true.
        if ( taskIcon.addCustomNotification( 8,
                R.string.antitheft_notify_sim_changed, R.drawable.icon_attention,
                R.drawable.icon_attention,
                R.string.antitheft_notify_sim_changed ) )
        {
            taskIcon.show( context
                    .getString( R.string.antitheft_notify_sim_changed ) );
        }

    }

    /**
     * Add a log entry for the sim change.
     * 
     * @param context
     *            the used context.
     */
    public static void addSimChangedLogEntry( Context context )
    {
        MobileSecurityPreferences preferences = new MobileSecurityPreferences(
                context );
        synchronized ( preferences )
        {
            // The flag set here also makes later triggerSimChangeAction calls return at their
            // wait-for-reboot check and stops the listener from storing a new reference IMSI.
            if ( !preferences.getWaitForReboot() )
            {
                // Ensure that the event is only logged once
                preferences.setWaitForReboot( true );
                WatcherService.insertLogEntry( context,
                        21,
                        context.getString( R.string.antitheft_notify_sim_changed ), true,
                        0 );
            }
        }
    }

    @Override
    public int onStartCommand( Intent intent, int flags, int startId )
    {
        // On API 26 and later the app's persistent notification is reused, created first through
        // TaskIcon.show when none exists yet; older versions use an empty Notification under a
        // different id.
        if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O )
        {
            if ( TaskIcon.getPersistentNotification() != null )
            {
                startForeground( 416891,
                                 TaskIcon.getPersistentNotification() );
            }
            else
            {
                TaskIcon taskIcon = new TaskIcon( getApplicationContext() );
                taskIcon.show( "" );
                startForeground( 416891,
                                 TaskIcon.getPersistentNotification() );
            }
        }
        else
        {
            startForeground( 555111,
                             new Notification() );
        }

        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(
                this );
        // Without an accepted EULA no listener is attached and the start only reaches the
        // IntentService queue.
        if ( mobileSecurityPreferences.isEulaAccepted() )
        {
            synchronized (this)
            {
                // Guarded by the lock so concurrent starts cannot build two listeners.
                if(phoneStateListener == null){
                    phoneStateListener = new SimPhoneStateListener(
                            mobileSecurityPreferences, this );
                }
            }
            try
            {
                TelephonyManager tm = (TelephonyManager) getSystemService( TELEPHONY_SERVICE );
                tm.listen( phoneStateListener,
                        PhoneStateListener.LISTEN_SERVICE_STATE );
                // no SIM inserted: evaluate immediately as out of service
                if ( tm.getSimState() == TelephonyManager.SIM_STATE_ABSENT )
                {
                    ServiceState serviceState = new ServiceState();
                    serviceState.setState( ServiceState.STATE_OUT_OF_SERVICE );
                    phoneStateListener.onServiceStateChanged( serviceState );
                }
            }
            catch ( Exception e )
            {
                // Any failure while attaching is only logged; the start still continues.
                Log.error( "Attaching phone state listener failed: " + e,
                    getClass().getName() );
            }
        }
        // Hands the intent to IntentService's queue and returns its start mode.
        return super.onStartCommand( intent, flags, startId );
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Passing false drops foreground status but leaves the notification shown.
        stopForeground( false );
    }
}
