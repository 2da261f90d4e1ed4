/*
 * Submits a deferred registration with address details in the background and records the outcome
 * in the trial state instead of returning it, so the task result is always null. No dialog or
 * listener is involved.
 */
package de.melteza.mobilesecurity.updateserver;

import android.content.Context;
import android.os.AsyncTask;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.updateserver.util.ClientIdentifier;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.Trial;
import de.melteza.um.tasks.PerformDeferredRegister;

import java.util.Locale;

public class TaskDeferredRegister extends AsyncTask<String, String, Integer> {

    private Context context;

    public TaskDeferredRegister(Context ctx) {
        this.context = ctx;
    }

    @Override
    protected Integer doInBackground(String... params) {
        MobileSecurityPreferences mPreferences = new MobileSecurityPreferences(context);
        // params needs at least eight entries in this order; the email at index 8 is optional and
        // becomes "" when it is missing.
        String firstName = params[0];
        String lastName = params[1];
        String street = params[2];
        String houseNumber = params[3];
        String city = params[4];
        String additionalInfo = params[5];
        Log.debug("additionalInfo: " + additionalInfo, this.getClass().getName());
        String postcode = params[6];
        String countryCode = params[7];
        String email = params.length > 8 ? params[8] : "";

        // Installs that are already premium-registered skip the request entirely.
        if (mPreferences.isPremiumRegistered()) {
            return null;
        }

        Trial trial = Trial.getI(context);
        int installServerId = trial.getGeneration();
        String androidId = trial.getDeviceId(context, true);
        ClientIdentifier clientIdentifier = new ClientIdentifier(context);

        int status = PerformDeferredRegister.execute(firstName, lastName, street, houseNumber, city, additionalInfo, postcode, countryCode, email, installServerId, androidId, Locale.getDefault(), clientIdentifier);
        // Status 0 marks the registration as done and 5715 sets trial state 4; any other code
        // leaves the trial state unchanged.
        if (status == 0) {
            Trial.getI(context).registrationPerformed();
        } else if (status == 5715) {
            Trial.getI(context).setTrialState(4);
        }
        return null;
    }

}
