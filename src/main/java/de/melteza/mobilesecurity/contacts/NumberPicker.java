/*
 * Hosts a NumberPickerFragment once READ_CONTACTS is granted. Otherwise it reports the missing
 * permission and finishes. The intent extras become the fragment's arguments. The action-bar title
 * comes from saved state or the extras and is saved again on rotation. NumberEntry is the
 * parcelable shape of a picked item.
 */
package de.melteza.mobilesecurity.contacts;

import android.Manifest;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.MenuItem;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.GdFragmentActivity;
import de.melteza.mobilesecurity.intents.PermissionsHelperActivity;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.List;

public class NumberPicker extends GdFragmentActivity {



	public static final String ALLOW_WILDCARD = "numberpicker_allow_wildcard";
	public static final String RESULT_KEY = "numberpicker_entries";
	public static final String EXTRA_FILTER_IDS = "filter_ids";
	public static final String EXTRA_FILTER_MMS_CONTACTS = "FILTER_MMS_CONTACTS";
	public static final String EXTRA_TITLE = "title";
	
	public static final int PICK_NUMBER = 0x01;
	private String m_title;


	
	
	
	private boolean m_isSingleChoice = false;




	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if(!PermissionsHelperActivity.isPermissionsGranted(getApplicationContext(),
				Manifest.permission.READ_CONTACTS)) {
			MyUtil.handleSecurityException(NumberPicker.this, Manifest.permission.READ_CONTACTS,this.getClass().toString());
			// The activity closes without inflating its layout, so no fragment is ever created.
			finish();
		}else {
			this.setContentView(R.layout.number_picker);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			Bundle extras = getIntent().getExtras();
            // The fragment is only added on first creation; after recreation the fragment manager
            // restores the existing one, and adding again would stack a duplicate.
            if(null==savedInstanceState) {
                NumberPickerFragment market = new NumberPickerFragment();
                if (extras != null) market.setArguments(extras);
                getSupportFragmentManager().beginTransaction().add(R.id.content, market).commit();
            }

			// A saved title takes precedence, so the extras are only consulted on first creation.
			if(savedInstanceState!=null){
				if(savedInstanceState.containsKey("title"))
					m_title = savedInstanceState.getString("title");

			}else if(extras != null){
				if(extras.containsKey("title"))
				{
					m_title = extras.getString("title");
					// is_single_choice is only read inside the title branch, so without a "title"
					// extra it stays false.
					if(extras.containsKey("is_single_choice"))
						m_isSingleChoice = extras.getBoolean("is_single_choice");
				}
			}
			if(null!=m_title && m_title.length()>0)
                getSupportActionBar().setTitle(m_title);

		}

	}
	
	@Override protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(m_title != null && m_title.length() > 0)
			outState.putString("title",m_title);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}

	}
	@Override protected void onPause() {
		super.onPause();
		MyUtil.hideKeyboard(NumberPicker.this);
	}



	@Override
	protected void onResume() {
		super.onResume();
		// The permission can be revoked while paused; here the loss is only reported and the
		// activity stays open.
		if(!PermissionsHelperActivity.isPermissionsGranted(getApplicationContext(),
				Manifest.permission.READ_CONTACTS)) {
			MyUtil.handleSecurityException(getApplicationContext(), Manifest.permission.READ_CONTACTS);
		}
	}

	/**
	 * Parcelable so picked entries can travel in an Intent or Bundle.
	 */
	public interface NumberEntry extends Parcelable {

		public boolean isContact();

		public Long getId();

		public String getName();

		public List<String> getNumbers();

	}
}
