/*
 * Registers an account in the background behind a progress dialog, stores the returned credentials
 * for selected outcomes, and hands the final status to the listener. doInBackground validates the
 * positional parameters, calls PerformRegistration with the default locale and remaps some codes
 * against the trial state. onPostExecute dismisses the dialog and then calls the listener on a
 * newly started thread.
 */
package de.melteza.mobilesecurity.updateserver;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.Trial;
import de.melteza.um.response.ServerStatusListener;
import de.melteza.um.tasks.PerformRegistration;

import java.util.Locale;

public class TaskRegister extends AsyncTask<String, String, Integer> {

    private Context context;
    private ProgressDialog mDialog;
    private ServerStatusListener mListener;

    public TaskRegister(Context ctx, ServerStatusListener listener) {
        this.context = ctx;
        this.mListener = listener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // The dialog is shown as not cancelable, so the back key does not cancel it and the
        // listener below fires only if the dialog is cancelled from code.
        mDialog = ProgressDialog.show(context, "", context.getString(R.string.accman_register_progress), true, false);
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                TaskRegister.this.cancel(true);
            }
        });
    }

    @Override
    protected Integer doInBackground(String... params) {
        Log.debug("PerformTestAuthData.doInBackground()", this.getClass().getName());

        MobileSecurityPreferences mPreferences = new MobileSecurityPreferences(context);
        Log.debug("lclog: TaskRegister has been initiated", this.getClass().getName());
        String userName = params[0];
        String password = params[1];
        String firstName = params[2];
        String lastName = params[3];
        String street = params[4];
        String houseNumber = params[5];
        // City and postcode are read only when at least eight parameters are given, so with
        // exactly seven, index 6 is ignored and both become "". Country needs nine entries and
        // email ten. For example, eight params give city=params[6], postcode=params[7], country ""
        // and email "".
        String city = params.length > 7 ? params[6] : "";
        String postcode = params.length > 7 ? params[7] : "";
        String countryCode = params.length > 8 ? params[8] : "";
        String email = params.length > 9 ? params[9] : "";

        // Only user name, last name and street are required, and a missing one returns -1 before
        // any request; password, first name, house number and the optional fields may be empty.
        if (MyUtil.oneIsNullOrEmpty(userName, lastName, street)) {
            Log.debug("lclog: TaskRegister parameter malformed", this.getClass().getName());
            return -1;
        }

        if (isCancelled()) {
            Log.debug("lclog: TaskRegister canceled", this.getClass().getName());
            return 0;
        }

        // execute register
        PerformRegistration.Result result = PerformRegistration.execute(userName, password, firstName, lastName, street, houseNumber, city, postcode, countryCode, email, Locale.getDefault());
        int ret = result.getStatus();

        // A status from an invalid response is returned unchanged, without touching the stored
        // credentials or the trial state.
        if (result.isValidResponse()) {
            if (ret == 0) {
                // no purchase process after registration
                mPreferences.setPurchaseData("");
                mPreferences.setAndEncryptUsernameAndPassword(result.getUserName(), result.getPassword());
                Trial.getI(context).registrationPerformed();
            }

            // 5709 becomes 99999 only for an unregistered trial, which is then marked as already
            // registered. For an invalid trial where isGoogleFreemium holds, the returned
            // credentials are stored as well.
            if (ret == 5709) {
                // mark an unregistered trial as already registered
                if (Trial.getI(context).isUnregisteredTrial()) {
                    ret = 99999;
                    Trial.getI(context).wasAlreadyRegistered();
                }
                if (Trial.getI(context).isInvalidTrial() && mPreferences.isGoogleFreemium()) {
                    mPreferences.setAndEncryptUsernameAndPassword(result.getUserName(), result.getPassword());
                }
            }

            if (ret == 5728 &&
                    mPreferences.isGoogleFreemium()) {
                // a freemium user with an invalid trial keeps the newly given credentials
                if (Trial.getI(context).isInvalidTrial()) {
                    mPreferences.setPurchaseData("");
                    mPreferences.setAndEncryptUsernameAndPassword(result.getUserName(), result.getPassword());
                    ret = 5728;
                }
            }
        }

        Log.debug("lclog: TaskRegister has finished " + ret, this.getClass().getName());
        return ret;
    }

    @Override
    protected void onPostExecute(final Integer status) {
        super.onPostExecute(status);
        Log.debug("lclog: PerformTestAuthData.onPostExecute with status: " + status, this.getClass().getName());
        try {
            // Dismissing can throw if the dialog's window is gone. Such errors are only logged,
            // and the field is cleared in every case so that a later call does nothing.
            if (mDialog != null && mDialog.isShowing()) {
                mDialog.dismiss();
            }
        } catch (final IllegalArgumentException e) {
            Log.error("lclog: TaskRegister onPostExecute  IllegalArgumentException " + e.getMessage(), this.getClass().getName());
        } catch (final Exception e) {
            Log.error("lclog: TaskRegister onPostExecute  Exception " + e.getMessage(), this.getClass().getName());
        } finally {
            mDialog = null;
        }

        // The listener runs on a separate new thread, not on the main thread, so it must not touch
        // views directly.
        if (mListener != null) {
            performOnBackgroundThread(new Runnable() {
                @Override
                public void run() {
                    mListener.onServerStatus(status, null);
                }
            });
        }
    }

    /**
     * Wraps the runnable in a plain thread and returns it already started, so a caller may join
     * it.
     */
    public static Thread performOnBackgroundThread(final Runnable runnable) {
        final Thread t = new Thread() {
            @Override
            public void run() {
                runnable.run();
            }
        };
        t.start();
        return t;
    }

}
