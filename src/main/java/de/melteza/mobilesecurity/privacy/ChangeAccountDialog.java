/*
 * Shows a dialog that asks whether to move SIM contacts to the phone before hiding them. The
 * answer goes to the fragment held in DetailSettings.mFragment: confirming saves that the hide
 * warning was shown and retries the hide, and declining cancels it.
 */
package de.melteza.mobilesecurity.privacy;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;

import de.melteza.mobilesecurity.R;

public class ChangeAccountDialog extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		HiddenEntryDisplayData entry = getArguments().getParcelable("entry");
		DetailSettings details = (DetailSettings) this.getActivity().getSupportFragmentManager().findFragmentByTag("detail_settings");
		
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(getString(R.string.privacy_sim_contacs_to_phone)).setCancelable(false)
				.setTitle(R.string.privacy_move_to_phone_header)
				.setPositiveButton(getString(R.string.privacy_do_hide), new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						// remember that the hide warning has been shown
						new PrivacyPreferences(getActivity()).setHideWarningShown(true);
						// The warning flag is saved before tryHide(true) runs, so the retry and
						// any later hide find it already set.
						DetailSettings.mFragment.tryHide(true);
					}
				}).setNegativeButton(getString(R.string.privacy_do_not_hide), new DialogInterface.OnClickListener() {
					public void onClick(final DialogInterface dialog, final int id) {
						DetailSettings.mFragment.cancelHide();
					}
				});

		// Both the builder and the fragment are made non-cancelable, so back or an outside tap
		// cannot close the dialog without a choice, and the pending hide always ends in tryHide or
		// cancelHide.
		setCancelable(false);
		return builder.create();
	}

}
