package de.melteza.mobilesecurity.fragments;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceFragment;

import androidx.appcompat.app.AlertDialog;

import de.melteza.mobilesecurity.R;

/**
 * The help page of the terms of use screen, written from its caller TermsOfUsePreferences: the
 * support number dialog, shown there instead of dialling straight away for Japanese.
 */
public class HelpPreferenceFragment extends PreferenceFragment {

	/**
	 * Dialling waits for OK. ACTION_DIAL only opens the dialer with the number filled in and
	 * places no call itself.
	 */
	public static void showSupportNumberDialog(final Activity activity) {
		final String number = activity.getString(R.string.help_call_support_number);
		new AlertDialog.Builder(activity)
				.setMessage(number)
				.setPositiveButton(R.string._ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The number is appended after "tel:" exactly as the string resource holds
						// it.
						activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
					}
				})
				.show();
	}
}
