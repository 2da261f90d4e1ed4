/*
 * Runs a registration request off the main thread through AsyncTask and reports its lifecycle to a
 * single Callback. A caller must set the callback before execute, because onPreExecute throws
 * otherwise. The callback then gets onStart on the main thread, the request runs in doInBackground
 * from the first Params, and the result arrives in onFinish, or onCancel comes instead if the task
 * was cancelled.
 */
package de.melteza.mobilesecurity.launcher.registration;

import android.os.AsyncTask;

import de.melteza.um.tasks.PerformRegistration;

import java.util.Locale;

public final class RegistrationTask extends AsyncTask<RegistrationTask.Params, Void, PerformRegistration.Result> {

    /**
     * Must be non-null by the time execute is called; onPreExecute, onPostExecute and onCancelled
     * each read it.
     */
    private Callback callback;

    public RegistrationTask() {
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.callback == null) {
            throw new IllegalArgumentException("RegisterCallback was not set.");
        } else {
            this.callback.onStart();
        }
    }

    @Override
    protected PerformRegistration.Result doInBackground(RegistrationTask.Params... params) {
        RegistrationTask.Params parameters = params[0];
        // A null first element is replaced by empty Params, so every field passed on is null
        // rather than the call failing here.
        if (parameters == null) {
            parameters = new RegistrationTask.Params();
        }
        return PerformRegistration.execute(parameters.registrationNumber, parameters.firstName, parameters.surName,
                parameters.email, parameters.advertisementAcceptanceState, parameters.additionalInfo, "", "", ""
                , parameters.dealerNumber, Locale.getDefault());
    }

    @Override
    protected void onPostExecute(PerformRegistration.Result result) {
        super.onPostExecute(result);
        this.callback.onFinish(result);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        this.callback.onCancel();
    }

    public static final class Params {
        String registrationNumber;
        String firstName;
        String surName;
        String email;
        String additionalInfo;
        String advertisementAcceptanceState;
        String dealerNumber;

        public Params() {
        }

        public void setEmail(String email) {
            this.email = email;
        }
    }

    interface Callback {
        void onStart();

        void onFinish(PerformRegistration.Result result);

        void onCancel();
    }
}
