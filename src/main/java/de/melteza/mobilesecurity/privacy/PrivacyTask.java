/*
 * Base background task that shows a non-cancelable spinner dialog while a subclass works off the
 * UI thread and returns a Long. The dialog is built in onPreExecute with the subclass's message
 * and dismissed in onPostExecute, so getDialog returns null before the task starts.
 */
package de.melteza.mobilesecurity.privacy;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

public abstract class PrivacyTask<Param> extends AsyncTask<Param,Integer, Long> {
    private Context m_context;
    private ProgressDialog m_dialog;

    protected PrivacyTask(Context context){
        m_context = context;
    }

    protected ProgressDialog getDialog(){
        return m_dialog;
    }

    protected Context getContext(){
        return m_context;
    }



    @Override
    protected void onPostExecute(Long result) {
        getDialog().dismiss();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        // Reads only the first value; calling publishProgress with no arguments would throw
        // ArrayIndexOutOfBoundsException.
        getDialog().setProgress(values[0]);
    }

    @Override
    protected void onPreExecute() {
        m_dialog = new ProgressDialog(getContext());
        getDialog().setProgressStyle(ProgressDialog.STYLE_SPINNER);
        getDialog().setIndeterminate(true);
        getDialog().setMessage(getDialogMessage(getContext()));
        getDialog().setCancelable(false);
        getDialog().show();
    }

    protected abstract String getDialogMessage(Context ctx);
}
