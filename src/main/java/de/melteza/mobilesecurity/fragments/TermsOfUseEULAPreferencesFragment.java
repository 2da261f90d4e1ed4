/*
 * Builds the terms-of-use screen, whose entry summary is a 100-character preview of the EULA
 * followed by a link-styled "detailed texts" suffix; tapping the entry opens the full EULA dialog
 * through MyUtil.
 */
package de.melteza.mobilesecurity.fragments;

import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.Calendar;

public class TermsOfUseEULAPreferencesFragment extends PreferenceFragment {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.terms_of_use_eula_preferences);
		
		final Preference tou = findPreference(
				this.getString(
						R.string.terms_of_use_eula_key));
		
		int year = Calendar.getInstance().get(Calendar.YEAR);
		
		// Every ##current_year## placeholder in the raw resource is replaced by the device's
		// current calendar year before the HTML is parsed.
		String eulaText = 
				MyUtil.convertStreamToSB(
						this.getResources().openRawResource(
								R.raw.eula)).toString().replace(
										"##current_year##", year + ""
										);
		SpannableString spanned = 
				new SpannableString(
						Html.fromHtml(
								eulaText));
		
		String detailedTexts = " " + getString(R.string.detailed_texts);
		
		SpannableStringBuilder detailedTextsStyled = MyUtil.getStringDesignedAsLink(detailedTexts, 0, detailedTexts.length());

		// The rendered EULA must be at least 100 characters long, because subSequence(0, 100)
		// throws on shorter text.
		tou.setSummary(
				TextUtils.concat(
					spanned.subSequence(0, 100),
					detailedTextsStyled));
		

		tou.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				// Returning false leaves the default click handling in place.
				MyUtil.showEulaDialog(getActivity(), null, false);
				
				return false;
			}
			
		});
	}
}
