package de.melteza.mobilesecurity.activities.usagecontrol;

import android.os.Bundle;
import android.view.MenuItem;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.GdActivity;

/**
 * Edits one usage restriction (a locked location or time scope); the intent carries it as "lockedLocation".
 */
public class NewLockedLocationActivity extends GdActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView();
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.content, new NewLockedLocationFragment()).commit();
		}
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		if (menuItem.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}
}
