package de.melteza.mobilesecurity.activities.callfilter;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import de.melteza.mobilesecurity.R;

/**
 * Tells the user that the call filter blocked a call; opened by OutgoingCallReceiver with the
 * blocked number as "blockedNumber". Closes when the message is dismissed.
 */
public class BlockCall extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null when the extra is missing.
		String number = getIntent().getStringExtra("blockedNumber");
		new AlertDialog.Builder(this)
				.setTitle(R.string.app_name)
				.setMessage(getString(R.string.old_callfilter_blocked_call, number))
				.setPositiveButton(android.R.string.ok, null)
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						finish();
					}
				})
				.show();
	}
}
