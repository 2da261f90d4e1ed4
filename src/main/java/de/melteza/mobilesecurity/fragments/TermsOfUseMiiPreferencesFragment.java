/*
 * Shows the telemetry agreement preference, with a preview of the telemetry EULA as its summary;
 * tapping it opens the TelemetryEula activity. On every resume the checkbox is set again from the
 * stored telemetry answer, so it shows the stored value after returning from that activity.
 */
package de.melteza.mobilesecurity.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.intents.TelemetryEula;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.Calendar;

public class TermsOfUseMiiPreferencesFragment extends PreferenceFragment {

	/**
	 * Stored telemetry value that counts as consent; onResume checks the box only on an exact,
	 * case-sensitive match.
	 */
	static public final String allow = "yes";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.terms_of_use_mii_preferences);
		
		final Preference tou = findPreference(
				this.getString(
						R.string.terms_of_use_mii_agreement_key));
		
		int year = Calendar.getInstance().get(Calendar.YEAR);
		
		// Every ##current_year## placeholder is replaced with the current calendar year before
		// HTML parsing.
		String eulaText = 
				MyUtil.convertStreamToSB(
						this.getResources().openRawResource(
								R.raw.eula_telemetry)).toString().replace(
										"##current_year##", year + "");
		
		SpannableString spanned = new SpannableString(Html.fromHtml(eulaText));

		String detailedTexts = " " + getString(R.string.detailed_texts);

		SpannableStringBuilder detailedTextsStyled = MyUtil.getStringDesignedAsLink(detailedTexts, 0, detailedTexts.length());
		
		// Needs at least 100 characters of rendered text, since subSequence(0, 100) throws on
		// shorter input.
		tou.setSummary(
				TextUtils.concat(
					spanned.subSequence(0, 100),
					detailedTextsStyled));
		
		tou.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				
				Intent dialog = new Intent();  
				// FLAG_ACTIVITY_NEW_TASK starts TelemetryEula in a new task.
				dialog.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				dialog.setClass(TermsOfUseMiiPreferencesFragment.this.getActivity(), TelemetryEula.class);
			 
				// start the dialog
				startActivity(dialog);
				
				// always return false - no change has been made
				return false;
			}
			
		});
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Looked up again on each resume; if the key is missing, the box is left untouched.
		CheckBoxPreference telemetry = (CheckBoxPreference)findPreference(this.getString(
						R.string.terms_of_use_mii_agreement_key));
		
		BasePreferences bp = new BasePreferences(getActivity().getApplicationContext());
		
		if(telemetry != null){
			telemetry.setChecked(bp.getAllowTelemetry().equals(allow));
		}
	}
}
