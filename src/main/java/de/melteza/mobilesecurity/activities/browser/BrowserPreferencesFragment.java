/*
 * Lets the user choose the built-in browser's startup page and enter a custom address, writing
 * each choice straight into MobileSecurityPreferences. onCreate creates the preferences object
 * before onCreateView wires the widgets, so every listener can use it. Each radio button's
 * listener stores its own constant when checked, and the URL field is saved on focus loss and
 * again in onPause. onCreateView shows only one of the default and child-safe options, depending
 * on the toddler flag, then checks the button that matches the stored startup value.
 */
package de.melteza.mobilesecurity.activities.browser;

import android.app.Activity;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.RadioButton;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.TypeFaces;

/**
 * Fragment that is responsible for the settings of the built in webBrowser.
 * It is possible to select the startup page for the webBrowser and to define a custom page.
 */
public class BrowserPreferencesFragment extends Fragment {
	/**
	 * Values stored as the startup page; the switch in onCreateView maps them back to buttons and
	 * treats any unknown value like STARTUP_BLANK.
	 */
	public static final int STARTUP_BLANK = 0;
	public static final int STARTUP_CHILD_SAFE_ACTIVATED = 1;
	public static final int STARTUP_SPECIFIC = 2;
	public static final int STARTUP_DEFAULT = 3;
	Activity mActivity;
	MobileSecurityPreferences mMobileSecurityPreferences;
	RadioButton mSelectBlank;
	RadioButton mSelectChildSafe;
	RadioButton mSelectDefault;
	RadioButton mSelectSpecific;
	EditText mSpecificUrl;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = getActivity();
		mMobileSecurityPreferences = new MobileSecurityPreferences(mActivity);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.browser_preference_fragment,
				container, false);
		mSelectBlank = (RadioButton) view
				.findViewById(R.id.browser_preferences_startup_rb_blank);
		mSelectBlank.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mMobileSecurityPreferences
							.setBrowserStartupPage(STARTUP_BLANK);
				}
			}
		});

		mSelectChildSafe = (RadioButton) view
				.findViewById(R.id.browser_preferences_startup_rb_child_safe);
		// Both prefilled options use one format string, each filled with its own URL resource.
		String childSafeText = String.format(
				getString(R.string.browser_preferences_rb_default_text),
				getString(R.string.browser_preferences_child_safe_url));
		mSelectChildSafe.setText(childSafeText);
		mSelectChildSafe
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// When child-safe is unchecked and no other button is checked, the stored
						// page falls back to STARTUP_SPECIFIC if a specific address is saved,
						// otherwise to STARTUP_DEFAULT; for example, a saved non-empty address
						// gives 2.
						if (isChecked) {
							mMobileSecurityPreferences
									.setBrowserStartupPage(STARTUP_CHILD_SAFE_ACTIVATED);
						} else if (mSelectBlank.isChecked()
								|| mSelectDefault.isChecked()
								|| mSelectSpecific.isChecked()) {
							// Another option was picked; its own listener has already stored it.
						} else if (!mMobileSecurityPreferences
								.getBrowserSpecificPage().isEmpty()) {
							mMobileSecurityPreferences
									.setBrowserStartupPage(STARTUP_SPECIFIC);
						} else {
							mMobileSecurityPreferences
									.setBrowserStartupPage(STARTUP_DEFAULT);
						}
					}
				});

		mSelectDefault = (RadioButton) view
				.findViewById(R.id.browser_preferences_startup_rb_default);
		String defaultText = String.format(
				getString(R.string.browser_preferences_rb_default_text),
				getString(R.string.browser_preferences_default_url));
		mSelectDefault.setText(defaultText);
		mSelectDefault
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							mMobileSecurityPreferences
									.setBrowserStartupPage(STARTUP_DEFAULT);
						}
					}
				});
		mSelectSpecific = (RadioButton) view
				.findViewById(R.id.browser_preferences_startup_rb_specific);
		mSelectSpecific
				.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Runs on both check and uncheck, so the URL field can only be edited
						// while the specific option is selected.
						mSpecificUrl.setEnabled(isChecked);
						if (isChecked) {
							mMobileSecurityPreferences
									.setBrowserStartupPage(STARTUP_SPECIFIC);
						}
					}
				});
		mSpecificUrl = (EditText) view
				.findViewById(R.id.browser_preferences_startup_specific_url);
		mSpecificUrl.setEnabled(mSelectSpecific.isChecked());
		mSpecificUrl.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// Empty text is never saved, so clearing the field keeps the previously stored
				// address.
				if (!hasFocus && !"".equals(mSpecificUrl.getText().toString())) {
					mMobileSecurityPreferences
							.setBrowserSpecificPage(mSpecificUrl.getText()
									.toString());
				}
			}
		});
		// Exactly one of the default and child-safe options stays visible.
		if (mMobileSecurityPreferences.isKidsguardToddlerActive()) {
			mSelectDefault.setVisibility(View.GONE);
		} else {
			mSelectChildSafe.setVisibility(View.GONE);
		}
		// This must run after every listener and mSpecificUrl are set, because setChecked fires
		// the checked button's listener, which writes the same value back and, for the specific
		// option, enables the URL field.
		switch (mMobileSecurityPreferences.getBrowserStartupPage()) {
		case STARTUP_CHILD_SAFE_ACTIVATED:
			mSelectChildSafe.setChecked(true);
			break;
		case STARTUP_DEFAULT:
			mSelectDefault.setChecked(true);
			break;
		case STARTUP_SPECIFIC:
			mSelectSpecific.setChecked(true);
			// The saved address is loaded into the field only when the specific option is the
			// stored choice.
			mSpecificUrl.setText(mMobileSecurityPreferences
					.getBrowserSpecificPage());
			break;
		case STARTUP_BLANK:
		default:
			mSelectBlank.setChecked(true);
		}

		BasePreferences basePreferences = new BasePreferences(mActivity);
		// Passes the inflated view and the typeface for the stored font setting to
		// MyUtil.setAppFont.
		MyUtil.setAppFont(view, TypeFaces.getTypeFace(getActivity().getApplicationContext(), basePreferences.getApplicationFont()));

		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Uses the same non-empty rule as the focus listener and also saves text that is still in
		// the field when the fragment pauses, since the focus listener stores text only when the
		// field loses focus.
		if (!"".equals(mSpecificUrl.getText().toString())) {
			mMobileSecurityPreferences.setBrowserSpecificPage(mSpecificUrl
					.getText().toString());
		}
	}
}
