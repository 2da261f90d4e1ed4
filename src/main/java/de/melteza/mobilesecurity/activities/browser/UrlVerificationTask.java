/*
 * Runs a URL check off the main thread against a WebVerifiable, then reports the verdict on the
 * activity's UI thread. onAccept runs only when both the URL check and the document-content check
 * return true; otherwise onReject runs. With no activity passed, it returns without calling either
 * callback.
 */
package de.melteza.mobilesecurity.activities.browser;

import android.app.Activity;
import android.os.AsyncTask;

class UrlVerificationTask extends AsyncTask<Activity, Void, Void> {

    private String urlToCheck;
    private WebVerifiable webVerifiable;

    UrlVerificationTask(String url, WebVerifiable webVerifiable) {
        this.urlToCheck = url;
        this.webVerifiable = webVerifiable;
    }

    @Override
    protected Void doInBackground(Activity... activity) {
        if (activity == null || activity.length == 0) {
            return null;
        }
        Activity activityInstance = activity[0];
        if (activityInstance == null) {
            return null;
        }
        final boolean urlVerified = webVerifiable.verifyUrl(urlToCheck);

        String documentContent = "";
        final boolean documentContentVerified = webVerifiable.verifyDocumentContent(documentContent);

        // Both results are computed in the background, and the callbacks are posted so they run on
        // the UI thread.
        activityInstance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (urlVerified && documentContentVerified) {
                    webVerifiable.onAccept();
                } else {
                    webVerifiable.onReject();
                }
            }
        });
        return null;
    }
}
