/*
 * Builds the privacy-policies screen. One entry previews the privacy text and opens the full
 * privacy dialog when tapped. An Adjust checkbox turns Adjust tracking on or off as it changes,
 * and onAttach sets that checkbox from the Adjust setting stored in MobileSecurityPreferences.
 */
package de.melteza.mobilesecurity.fragments;

import android.content.Context;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.Calendar;

public class TermsOfUsePrivacyPoliciesPreferencesFragment extends PreferenceFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.terms_of_use_privacy_policies_preferences);
		
		final Preference p = findPreference(
				this.getString(
						R.string.terms_of_use_privacy_policies_agreement_key));
		
		int year = Calendar.getInstance().get(Calendar.YEAR);
		
		// The same privacy text as the dialog opened by a tap.
		String privacyPoliciesText = 
				MyUtil.getStringAppNameReplaced(getActivity(),
						R.string.privacy_policies_text).replace(
										"##current_year##", year + ""
										);
		// Html.fromHtml turns the markup into styled text, so the 100-character cut below counts
		// visible characters, not tags.
		SpannableString spanned = 
				new SpannableString(
						Html.fromHtml(
								privacyPoliciesText));
		
		String detailedTexts = " " + getString(R.string.detailed_texts);
		
		SpannableStringBuilder detailedTextsStyled = MyUtil.getStringDesignedAsLink(detailedTexts, 0, detailedTexts.length());

		// Shows at most the first 100 characters of the rendered text.
		p.setSummary(
				TextUtils.concat(
					spanned.subSequence(0, Math.min(100, spanned.length())),
					detailedTextsStyled));
		

		p.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				MyUtil.showPrivacyPoliciesDialog(getActivity(),
                        null, false);
				
				return false;
			}
			
		});
		
		// Unlike the other lookups in this file, this one is not null-checked, so the XML must
		// define the Adjust key.
		CheckBoxPreference adjust = (CheckBoxPreference) findPreference(this.getString(
				R.string.terms_of_use_adjust_agreement_key));
		adjust.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference, Object newValue) {
                // The new checkbox value goes straight to Adjust.setEnabled; returning true lets
                // the preference store it.
                Adjust.setEnabled((Boolean) newValue);
				return true;
			}
		});
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		final MobileSecurityPreferences mobileSecurityPreferences =
				new MobileSecurityPreferences(context);
		// Updates the checkbox only when the preference can be found at attach time; otherwise
		// nothing is set here.
		CheckBoxPreference adjustPreference = (CheckBoxPreference) findPreference(this.getString(
				R.string.terms_of_use_adjust_agreement_key));
		if (adjustPreference != null) {
			adjustPreference.setChecked(mobileSecurityPreferences.isAdjustEnabled());
		}
	}
}
