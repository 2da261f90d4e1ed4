/*
 * Dialog click listener that dismisses the dialog and then starts the activity class given at
 * construction from the stored activity. FLAG_ACTIVITY_CLEAR_TOP brings an existing instance of
 * that activity forward and finishes the activities above it.
 */
package de.melteza.mobilesecurity.updateserver.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

class MyOCLopenActivity implements DialogInterface.OnClickListener {

    /*
     * dismiss the dialog and start the given activity
     */

    private Class<?> m_c;
    private Activity m_activity;

    MyOCLopenActivity(Activity activity, Class<?> c) {

        m_activity = activity;
        m_c = c;
    }

    @Override
    public void onClick(DialogInterface diag, int whichBtn) {
        diag.dismiss();

        Intent intent = new Intent();
        intent.setClass(m_activity, m_c);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        m_activity.startActivity(intent);
    }
}
