package de.melteza.mobilesecurity.updateserver.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Button handler that closes the dialog, opens the given URL if one is set, then restarts the app
 * at its launch activity and finishes the owning activity.
 */
class MyOCLrestartAndOpenUrl implements DialogInterface.OnClickListener {

    private final Activity m_activity;
    private final String m_url;

    MyOCLrestartAndOpenUrl(Activity activity, String url) {
        m_activity = activity;
        m_url = url;
    }

    public void onClick(DialogInterface diag, int whichBtn) {
        diag.dismiss();
        // The app's launch activity; NEW_TASK because it is started from a dialog callback,
        // CLEAR_TOP to drop the activities above it.
        final Intent restart = m_activity.getPackageManager().getLaunchIntentForPackage(m_activity.getPackageName());
        restart.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        m_activity.startActivity(restart);
        // Started after the restart, so the browser lands on top of the app.
        if (m_url != null) {
            Intent webintent = new Intent(Intent.ACTION_VIEW, Uri.parse(m_url));
            webintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            m_activity.startActivity(webintent);
        }
        // Finished last, after both activities were started from it.
        m_activity.finish();
    }
}
