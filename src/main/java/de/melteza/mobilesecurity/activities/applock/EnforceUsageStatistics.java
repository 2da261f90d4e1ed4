/*
 * Asks the user to grant usage-access permission. The dialog text depends on whether access is
 * already enabled. OK opens the system usage-access settings, and cancel turns off the features
 * that need access while it is still off. In the LitCity flavor a one-time info dialog comes
 * first, and its OK button leads on to the same dialog.
 */
package de.melteza.mobilesecurity.activities.applock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.fragments.GDDialogFragment;
import de.melteza.mobilesecurity.intents.GdActivity;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

public class EnforceUsageStatistics extends GdActivity {

	public static final String TAG = "EnforceUsageStatistics";

	public static void startActivity(Context ctx) {
		Intent intent = new Intent();
		intent.setClass(ctx.getApplicationContext(),
				EnforceUsageStatistics.class);
		// FLAG_ACTIVITY_NEW_TASK is needed because the start goes through the application context,
		// not an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.getApplicationContext().startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyUtil.isLitCityFlavor()) {
			createLitCityDialog();
		} else {
			createDialog();
		}
	}

	private void createDialog() {
		// When isAvailable is false, this returns before any dialog is built and before finish()
		// is called.
		if (!UsageStatisticsHelper.isAvailable(getApplicationContext()))
			return;
		GDDialogFragment.Builder dialogBuilder = new GDDialogFragment.Builder(this);
		dialogBuilder.setTitle(R.string.permission_usage_access_dialog_title);
		if (!UsageStatisticsHelper.isEnabled(this)) {
			dialogBuilder
					.setMessage(MyUtil
							.getStringAppNameReplaced(this, R.string.permission_usage_access_dialog_description_enable));
		} else {
			dialogBuilder
					.setMessage(MyUtil
							.getStringAppNameReplaced(this, R.string.permission_usage_access_dialog_description_disable));
		}

		dialogBuilder.setNegativeButton(R.string.dialog_cancel,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Features that rely on usage statistics are turned off only while access
						// is still not enabled.
						if (!UsageStatisticsHelper.isEnabled(getApplicationContext())) {
							MyUtil.disableUsageStatisticsRequiredFeatures(getApplicationContext());
						}
						dialog.cancel();
						finish();
					}
				});

		dialogBuilder.setPositiveButton(R.string.dialog_ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Availability is checked again at click time before the settings screen
						// is opened; finish() runs either way.
						if (UsageStatisticsHelper.isAvailable(getApplicationContext())) {
							Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
							startActivity(intent);
						}
						dialog.dismiss();
						finish();
					}
				});

		dialogBuilder.create().show(getSupportFragmentManager(),
				"EnforceUsageStatistics");
	}

	private void createLitCityDialog() {
		final MobileSecurityPreferences prefs = new MobileSecurityPreferences(this);
		if (!prefs.wasLitCityUsageStaticsUpdateInfoShown()) {
			AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
			dialogBuilder.setTitle(R.string.antitheft_warning_title)
					.setMessage(R.string.litcity_usagestatistics_info);
			dialogBuilder.setNeutralButton(R.string.dialog_ok,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// The flag is recorded only through this button. Closing the info
							// dialog any other way leaves it unset and never reaches
							// createDialog().
							prefs.setLitcityUsageStatisticsUpdateInfo(true);
							dialog.dismiss();
							createDialog();
						}
					});
			dialogBuilder.create().show();
		} else {
			createDialog();
		}
	}

}
