package de.melteza.mobilesecurity.updateserver;

import android.app.IntentService;
import android.content.Intent;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.um.response.ServerStatusListener;

/**
 * Intent service for loging silently into G Data Account to update the login
 * limit
 */
public class LoginLimitService extends IntentService implements ServerStatusListener {

    /**
     * Creates an IntentService.  Invoked by your subclass's constructor.
     *
     * @param name Used to name the worker thread, important only for debugging.
     */
    public LoginLimitService(String name) {
        super(name);
    }

    /**
     * Default constructor
     */
    public LoginLimitService() {
        super("LoginLimitService");
    }

    /**
     * Runs on the IntentService worker thread, so the login below is done synchronously instead of
     * as an AsyncTask.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        Log.debug("LoginLimitService.HandleIntent() start", this.getClass().getName());
        MobileSecurityPreferences mfsp = new MobileSecurityPreferences(this);
        String userName = mfsp.getDecryptedUsername();
        String password = mfsp.getDecryptedPassword();

        // start silent login
        TaskTestAuthData tcid = new TaskTestAuthData(LoginLimitService.this, LoginLimitService.this, true);
        // The login-limit constructor suppresses the progress dialog, and LOGIN_UNMODIFIED keeps
        // the trial from being treated as a newly entered login.
        tcid.doInForeground(userName, password, TaskTestAuthData.LOGIN_UNMODIFIED);
    }

    @Override
    public void onServerStatus(int status, Object data) {
        Log.debug("LoginLimitService.onServerStatus() " + status, this.getClass().getName());
    }
}
