package de.melteza.mobilesecurity.activities.filter;

import android.os.Bundle;
import android.view.MenuItem;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.materialdesign.GdToolbarActivity;

/**
 * Screen for picking a location on a map; its layout holds the LocationPickerFragment, which
 * returns the picked location to the caller.
 */
public class LocationPickerActivity extends GdToolbarActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_picker_activity);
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
