/*
 * Sends a freshly calculated computer id to the server with the stored credentials, behind a
 * progress dialog, and passes the resulting status to an optional listener. Parameters given to
 * execute are ignored, since the credentials come from the preferences.
 */
package de.melteza.mobilesecurity.updateserver;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.launcher.UpdateManagerId;
import de.melteza.mobilesecurity.util.BuildUtilities;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.um.response.ServerStatusListener;
import de.melteza.um.tasks.PerformComputerIdUpdate;

public class TaskConfirmComputerIdChanged extends AsyncTask<String, String, Integer> {

	private Activity activity;
	private ProgressDialog dialog;
	private ServerStatusListener serverStatusListener = null;
	private MobileSecurityPreferences mPreferences;

	public TaskConfirmComputerIdChanged(Activity activity, ServerStatusListener serverStatusListener) {
		this.activity = activity;
		this.serverStatusListener = serverStatusListener;
		this.mPreferences = new MobileSecurityPreferences(activity);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// onPostExecute dismisses this dialog without a null check, so it must be created here
		// before the background work starts.
		dialog = ProgressDialog.show(activity, "", activity.getString(R.string.accman_perform_connect), true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				TaskConfirmComputerIdChanged.this.cancel(true);
			}
		});
	}

	@Override
	protected Integer doInBackground(String... params) {
		String userName = mPreferences.getDecryptedUsername(); 
		String password = mPreferences.getDecryptedPassword();

		// Returns -1 without contacting the server when either stored credential is missing or
		// empty.
		if (MyUtil.oneIsNullOrEmpty(userName, password)) {
			return -1;
		}

		int status = PerformComputerIdUpdate.execute(userName, password, new UpdateManagerId(this.activity.getContentResolver(), new BuildUtilities()).calculateComputerId());
		// Cancellation is checked only after the request, so a cancelled run still contacts the
		// server; it then returns 0, which is not delivered because AsyncTask skips onPostExecute
		// for cancelled tasks.
		if (isCancelled()) {
			return 0;
		}
		return status;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		dialog.dismiss();

		// The listener is optional; without one the status is dropped.
		if (this.serverStatusListener != null) {
			this.serverStatusListener.onServerStatus(result, null);
		}
	}

}
