/*
 * Runs a purchase request off the main thread behind a progress dialog whose cancellation cancels
 * the task, then reports the outcome. doInBackground reads thirteen positional strings and passes
 * all of them except the message at index 10 to PerformPurchase, together with the device locale.
 * onPostExecute acts on the returned code: 200 clears the stored purchase data and then either
 * notifies the listener or shows the message, and any other code goes straight to the listener.
 */
package de.melteza.mobilesecurity.updateserver;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import androidx.fragment.app.FragmentActivity;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.updateserver.dialog.ServerDialog;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.Trial;
import de.melteza.um.response.ServerStatusListener;
import de.melteza.um.tasks.PerformPurchase;

public class TaskBuy extends AsyncTask<String, String, Integer> {

	ServerStatusListener listener;
	private FragmentActivity activity;
	private Context context;
	private ProgressDialog progressDialog;
	private String redMSG;

	public TaskBuy(FragmentActivity activity, Context ctx, ServerStatusListener listener) {
		this.activity = activity;
		this.context = ctx;
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// The activity may be null; then no dialog is shown, the task can only be cancelled from
		// code, and onPostExecute skips the dismissal.
		if(activity != null) {
			progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.accman_unlock_auth), true);
			progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					TaskBuy.this.cancel(true);
				}
			});
		}

	}


	@Override
	protected Integer doInBackground(String... params) {
		Log.debug("PerformPurchase.doInBackground()", this.getClass().getName());

		MobileSecurityPreferences mfsp = new MobileSecurityPreferences(context);
		String userName = params[0];
		String password = params[1];
		String firstName = params[2];
		String lastName = params[3];
		String street =params[4];
		String houseNumber = params[5];
		String city = params[6];
		String postcode = params[7];
		String country = params[8];
		String region = params[9];
		// Kept in a field because onPostExecute, which runs after this method, uses it to choose
		// between showing a dialog and notifying the listener.
		redMSG = params[10];
		String campaignID = params[11];
		String productCode = params[12];

		// A cancelled task returns 0 before any network call; AsyncTask then calls onCancelled
		// instead of onPostExecute, so this value never reaches the listener.
		if (isCancelled()) {
			return 0;
		}
		int ret = PerformPurchase.execute(userName, password, firstName, lastName, street, houseNumber, city, postcode, country, region, campaignID, productCode, context.getResources().getConfiguration().locale);
		return ret;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);

		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		if (result == 200) { // ACCEPTED-CODE
			BasePreferences bp = new BasePreferences(context);
			bp.setPurchaseData("");

			// Without a message the listener gets -1 as its success signal. With a message, the
			// trial is marked registered and the message is shown, which needs the activity and
			// does nothing without it.
			if (redMSG == null) {
				listener.onServerStatus(-1,null);
			} else {
				if(activity != null) {
					Trial.getI(activity).registrationPerformed();
					ServerDialog.showOkWithFinishDialog(activity, redMSG);
				}
			}
		} else {
			listener.onServerStatus(result,null);
		}
	}
}
