/*
 * Checks credentials against the update server and applies the outcome to the stored credentials,
 * the trial state and the login limit. It runs either as an AsyncTask or synchronously through
 * doInForeground on the caller's thread; both paths call prepare, doTheWork and postActions in
 * that order. The dialog appears only when UI is allowed and the task is not a login-limit task.
 * doTheWork turns success-like codes into 4, and postActions reports to the listener, mapping
 * every code to one of three special values when isOrangeOemVersion holds.
 */
package de.melteza.mobilesecurity.updateserver;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.receiver.LoginLimitReceiver;
import de.melteza.mobilesecurity.updateserver.util.LoginLimit;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.Trial;
import de.melteza.um.connection.ServerConnection;
import de.melteza.um.protobuf.UpUpdate;
import de.melteza.um.response.ServerStatusListener;
import de.melteza.um.tasks.PerformTestAuthData;
import de.melteza.um.utils.Component;

public class TaskTestAuthData extends AsyncTask<String, String, Integer> {

	private Context context;
    private ProgressDialog mDialog;
    private ServerStatusListener mListener;
    /**
     * Defaults to true for the AsyncTask path; doInForeground overwrites it before prepare could
     * run.
     */
    private boolean doUI = true;

    /**
     * Values of the third parameter; doTheWork treats only "1" as user-changed credentials.
     */
    public static final String LOGIN_MODIFIED = "1";
    public static final String LOGIN_UNMODIFIED = "0";

    /**
     * Set only through the package-private constructor. It suppresses the dialog and makes
     * doTheWork refresh the stored login limit and re-enable its receiver.
     */
    private boolean mIsLoginLimitTask = false;

    public TaskTestAuthData(Context ctx, ServerStatusListener listener) {
        this.context = ctx;
        this.mListener = listener;
    }

    TaskTestAuthData(Context ctx, ServerStatusListener listener, boolean isLoginLimitTask) {
        this.context = ctx;
        this.mListener = listener;
        this.mIsLoginLimitTask = isLoginLimitTask;
    }

    /**
     * Runs the whole task without UI, blocking the calling thread for the duration of the server
     * request.
     */
    void doInForeground(String... params) {
        doInForeground(false, params);
    }

    void doInForeground(boolean doUi, String... params) {
        this.doUI = doUi;
        if (doUI) {
            prepare();
        }

        final Integer result = doTheWork(params);
        postActions(result);
    }

    private void prepare() {
        // Login-limit runs are silent, so no dialog is created here, and postActions skips the
        // dismissal for the same reason.
        if (!mIsLoginLimitTask) {
            int stringRessource = new BasePreferences(context).isOrangeOemVersion() ? R.string.accman_check_license : R.string.accman_unlock_auth;
            mDialog = ProgressDialog.show(context, "", context.getString(stringRessource));
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    TaskTestAuthData.this.cancel(true);
                }
            });
        }
    }
    private void postActions(Integer resultingStatusCode) {
        final Integer status = resultingStatusCode;
        Log.debug("PerformTestAuthData.onPostExecute with status: " + status, this.getClass().getName());
        if (!mIsLoginLimitTask && doUI) {
            try {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (Exception e) {
                // ignore
            } finally {
                mDialog = null;
            }
        }

        if (new BasePreferences(context).isOrangeOemVersion()) {
            // On this build every status ends as one of three codes: 5712 or 5715 gives trial
            // state 4 and 99992, 4 gives state 2 and 99994, and anything else, including 0 from a
            // cancelled run, gives state 5 and 99993.
            if (status == 5712 || status == 5715) {
                Trial.getI(context).setTrialState(4);

                mListener.onServerStatus(99992, null);
            } else if (status == 4) {
                Trial.getI(context).setTrialState(2);
                mListener.onServerStatus(99994, null);
            } else {
                Trial.getI(context).setTrialState(5);
                mListener.onServerStatus(99993, null);
            }
        } else {
            // A status of 0 is not reported. Because doTheWork turns a valid 0 into 4, success
            // reaches the listener as 4. mListener must be non-null whenever a status is reported.
            if (status != 0) {
                mListener.onServerStatus(status, null);
            }
        }
    }

    private Integer doTheWork(String... params) {
        Log.debug("lclog: AuthData has been initiated", this.getClass().getName());

        BasePreferences bPreferences = new BasePreferences(context);
        MobileSecurityPreferences mfsp = new MobileSecurityPreferences(context);
        String userName = params[0];
        String password = params[1];
        // params[2] must be non-null; any value other than "1" counts as unmodified.
        boolean credentialsHaveBeenModifided = params[2].equals(LOGIN_MODIFIED);

        // Missing credentials return 5703 without contacting the server.
        if (MyUtil.oneIsNullOrEmpty(userName, password)) {
            Log.debug("lclog: AuthData user data empty or null", this.getClass().getName());
            return 5703;
        }

        if (isCancelled()) {
            Log.debug("lclog: AuthData has been canceled", this.getClass().getName());
            return 0;
        }

        String signature = Component.SIGNATURES;
        ServerConnection.Response<UpUpdate.UpdateInfoResult> upmResponse = Update.loginLimit(context.getApplicationContext(), signature, userName, password);
        PerformTestAuthData.Result result = new PerformTestAuthData.Result(upmResponse);
        int ret = result.getStatus();

        // For an invalid response the raw status is returned and nothing is stored.
        if (result.isValidResponse()) {
            UpUpdate.UpdateInfoResult res = upmResponse.getResult();
            if (res != null) {
                MyUtil.interpretMultiDeviceURL(context, res.getManageDevicesUrl(), res.getShowAppStore());
            }

            mfsp.setProductId(result.getProductId());

            // the LitCity flavor does not store the credentials here
            if(!MyUtil.isLitCityFlavor()){
                mfsp.setAndEncryptUsernameAndPassword(userName, password);
            }
            // Codes 0, 5713 and 5715 all become 4, so callers see 4 for each of them. Only 0
            // stores the credentials even when isLitCityFlavor is true, and it records a new valid
            // login if the credentials were modified.
            switch (ret) {
                case 0:
                    mfsp.setAndEncryptUsernameAndPassword(userName, password);

                    if (credentialsHaveBeenModifided) {
                        Trial.getI(context).newValidLoginEntered();
                    }
                    ret = 4;

                    break;
                case 5713:
                    ret = 4;

                    break;
                case 5715:
                    if (!mfsp.isOrangeOemVersion()) { // orange oem do not set any trial state
                        Trial.getI(context).setTrialState(4);
                    }
                    ret = 4;
                    break;
            }

            // update the stored login limit
            if (mIsLoginLimitTask) {
                // The expiration date from the response becomes the new limit, the refresh time is
                // recorded and the receiver is enabled again. Outside login-limit runs, only the
                // isOrangeOemVersion build updates the limit.
                LoginLimit.update(context, bPreferences, LoginLimit.getFromString(result.getExpirationDate()));
                mfsp.setTimeOfLastLoginLimitUpdate(System.currentTimeMillis());
                LoginLimitReceiver llr = new LoginLimitReceiver(context);
                llr.enable();
            } else if (mfsp.isOrangeOemVersion()) {
                LoginLimit.update(context, bPreferences, LoginLimit.getFromString(result.getExpirationDate()));
            }
        }

        Log.debug("lclog: AuthData has finished " + ret, this.getClass().getName());
        return ret;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The AsyncTask path leaves doUI true, so prepare shows the dialog unless this is a
        // login-limit task.
        prepare();
    }

	@Override
	protected Integer doInBackground(String... params) {
        Integer ret = doTheWork(params);
        return ret;
	}

	@Override
	protected void onPostExecute(Integer result) {
	    super.onPostExecute(result);
	    postActions(result);
    }
}
