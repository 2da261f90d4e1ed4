/*
 * Offers a choice between activating with a registration and learning about purchase options, then
 * forwards to the matching screen. Instead of returning a view from onCreateView, createGUI
 * replaces the host activity's whole content view and keeps its root, so OCL_forward can read the
 * radio buttons. The layout is rebuilt on every configuration change. Outside Main the next screen
 * is opened and the current activity finished; inside Main the activity is kept, and for the
 * purchase choice the next screen is swapped into content_frame as a fragment.
 */
package de.melteza.mobilesecurity.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.TextView;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.inapp.plasma.Plasma;
import de.melteza.mobilesecurity.intents.AccountManagementInApp;
import de.melteza.mobilesecurity.intents.AccountManagementPlasma;
import de.melteza.mobilesecurity.intents.AccountManagementPre;
import de.melteza.mobilesecurity.intents.Main;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MyUtil;

public class AccountManagementUpdateInfosFragment extends Fragment {
	
	/**
	 * Root of the layout set by createGUI; while it is null, OCL_forward does nothing.
	 */
	private View mRootView = null;

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		createGUI();
	}

	private void createGUI() {
		Activity activity = getActivity();
		// setContentView discards whatever the activity showed before, so the views below are
		// looked up on the activity rather than on a fragment view.
		activity.setContentView(R.layout.accman_updateinfos);

		mRootView = activity.findViewById(R.id.layout_root);

		// Each of the three texts is read from the inflated layout, passed through
		// getStringAppNameReplaced and set back.
		TextView tv = (TextView) activity.findViewById(R.id.accman_updateinfos_radio_activate_long);
		String txt = tv.getText().toString();
		txt = MyUtil.getStringAppNameReplaced(activity, txt);
		tv.setText(txt);

		tv = (TextView) activity.findViewById(R.id.accman_updateinfos_radio_inform_long);
		txt = tv.getText().toString();
		txt = MyUtil.getStringAppNameReplaced(activity, txt);
		tv.setText(txt);

		tv = (TextView) activity.findViewById(R.id.accman_updateinfos_txt_choose);
		txt = tv.getText().toString();
		txt = MyUtil.getStringAppNameReplaced(activity, txt);
		tv.setText(txt);

		Button btnOk = (Button) activity.findViewById(R.id.accman_updateinfos_bt_ok);
		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View arg0) {
				OCL_forward();
			}
		});
		
		if (MyUtil.restrictButtonWidth(activity))
			MyUtil.setButtonWidth(activity, R.id.accman_updateinfos_bt_ok, R.dimen.maxButtonWidth);

		if (MyUtil.restrictDialogLayoutWidth(activity))
			MyUtil.setDialogLayoutWidth(activity, R.id.accman_updateinfos_layout, R.dimen.maxDialogLayoutWidth);
	}
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Rebuilding inflates a fresh layout, so the radio selection returns to the layout's
		// default and mRootView points at the new root.
		createGUI();
	}

	////////////////////////////////////////////////////////////////////////////////////////////////
	// -- INTENT FORWARDS

	public void OCL_forward() {

		if (mRootView == null) {
			return;
		}
		final RadioButton rbActivate = (RadioButton) mRootView.findViewById(R.id.accman_updateinfos_radio_activate);
		final RadioButton rbInform = (RadioButton) mRootView.findViewById(R.id.accman_updateinfos_radio_inform);

		// With neither button checked, nothing happens.
		if (rbActivate.isChecked()) {
			MyUtil.startActivity(getActivity(), AccountManagementPre.class);
			if ( !(getActivity() instanceof Main) ) {
				getActivity().finish();
			}
		} else if (rbInform.isChecked()) {
			// Without Plasma, a market install or a Google market package leads to in-app billing;
			// otherwise a web offer page opens in the browser.
			if (Plasma.isPlasmaAvailable()) {
				if ( !(getActivity() instanceof Main) ) {
					MyUtil.startActivity(getActivity(), AccountManagementPlasma.class);
				} else {
					AccountManagementPlasmaFragment fragment = new AccountManagementPlasmaFragment();
					getActivity().getSupportFragmentManager().beginTransaction()
							.replace(R.id.content_frame, fragment, fragment.getClass().getName())
							.commit();
				}
			} else {
				BasePreferences prefs = new BasePreferences(getActivity());
				if (prefs.isInstalledFromMarket() || MyUtil.isGoogleMarketPackage(getActivity())) {
					// InApp Billing is avaiable
					if ( !(getActivity() instanceof Main) ) {
						Log.debug("OCL_forward: starting AccountManagementInApp.", this.getClass().getName());
						MyUtil.startActivity(getActivity(), AccountManagementInApp.class);
					} else {
						AccountManagementInAppFragment fragment = new AccountManagementInAppFragment();
						getActivity().getSupportFragmentManager().beginTransaction()
								.replace(R.id.content_frame, fragment, fragment.getClass().getName())
								.commit();
					}
				} else {
					MyUtil.startBrowser(getActivity(), "http://mobile.example/rd/updateoffer/");
				}
			}
			// On every inform path the host is finished unless it is Main, even when only the
			// browser was opened.
			if ( !(getActivity() instanceof Main) ) { getActivity().finish(); }
		}
	}
}
