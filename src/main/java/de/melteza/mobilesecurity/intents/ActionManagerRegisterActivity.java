package de.melteza.mobilesecurity.intents;

import android.os.Bundle;
import android.view.MenuItem;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.materialdesign.GdToolbarActivity;

/**
 * Registration of this device with the web portal (action manager); its layout holds the web portal's RegisterFragment.
 */
public class ActionManagerRegisterActivity extends GdToolbarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.action_manager_register_activity);
		// The theme may provide no action bar, and then no up arrow is shown.
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem menuItem) {
		// Up just finishes this screen and returns to whatever lies below it.
		if (menuItem.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(menuItem);
	}
}
