package de.melteza.mobilesecurity.intents;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.view.MenuItem;

import de.melteza.mobilesecurity.R;

/**
 * Base of the older settings screens: a PreferenceActivity with the app's transitions and an
 * action bar "up" that closes the screen.
 */
public class GdPreferenceActivity extends PreferenceActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This slides the screen in from the right when it opens.
		overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);
		if (getActionBar() != null) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected void onPause() {
		// Set in onPause so the slide-out applies whether the screen is closed by back or by up.
		overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
