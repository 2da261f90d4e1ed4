package de.melteza.mobilesecurity.receiver;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import de.melteza.mobilesecurity.R;

/**
 * Shown when a permission was denied for good ("never ask again"): it explains that the
 * permission can now only be granted in the system settings and opens the app's settings page.
 */
public class PermissionSystemConfigActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.permission_system_config);
		findViewById(R.id.permission_system_config_open).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The "package" uri selects this app's own details page.
				Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
						Uri.fromParts("package", getPackageName(), null));
				// NEW_TASK opens settings in a task of its own; finishing afterwards keeps this
				// screen from showing again on return.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		});
		findViewById(R.id.permission_system_config_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
