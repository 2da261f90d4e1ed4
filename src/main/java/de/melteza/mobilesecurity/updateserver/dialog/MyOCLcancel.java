/*
 * Dialog click listener that only dismisses the dialog, whichever button.
 */
package de.melteza.mobilesecurity.updateserver.dialog;

import android.content.DialogInterface;

class MyOCLcancel implements DialogInterface.OnClickListener {

	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.dismiss();
	}

}
