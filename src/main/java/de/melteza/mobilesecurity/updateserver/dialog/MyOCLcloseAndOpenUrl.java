package de.melteza.mobilesecurity.updateserver.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import de.melteza.mobilesecurity.intents.Main;

/**
 * Button handler that closes the dialog, opens the download URL if one is set, then finishes the
 * owning activity or, on Main, switches its view.
 */
class MyOCLcloseAndOpenUrl implements DialogInterface.OnClickListener {

    /*
     * finish the activity thats associated with this dialog and open the
     * download site
     */

    private String m_url = null;
    /**
     * The activity both starts the browser and is finished afterwards, so it must still be alive
     * when the button is clicked.
     */
    private Activity m_activity = null;


    MyOCLcloseAndOpenUrl(Activity value) {

        m_activity = value;
    }

    public void onClick(DialogInterface diag, int whichBtn) {
        diag.dismiss();

        // Open the download URL if one is set
        if (m_url != null) {
            Intent webintent = new Intent(Intent.ACTION_VIEW, Uri.parse(m_url));
            // NEW_TASK opens the browser in its own task, so it is not lost when the activity
            // finishes below.
            webintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            m_activity.startActivity(webintent);
        }

        // Main is not finished; it switches to item 1 instead.
        if (!(m_activity instanceof Main))
            m_activity.finish();
        else {
            ((Main) m_activity).selectItem(1, null);
        }

    }
}
