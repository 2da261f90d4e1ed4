/*
 * Dialog fragment that shows a list of strings and reports the tapped one. onCreateDialog builds
 * an AlertDialog from m_options, and a tap passes the chosen string to setResult. setResult stores
 * it and forwards it to the listener, which must be set before the tap to receive it.
 */
package de.melteza.mobilesecurity.privacy;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;

import java.util.List;

public class ListChoooseDialog extends DialogFragment {

	public interface ResultListener{
		void onItemSelected(CharSequence item);
	}
	
	ResultListener m_listener;
	public ResultListener getResultListener() {
		return m_listener;
	}

	public void setResultListener(ResultListener listener) {
		this.m_listener = listener;
	}

	public String getResult() {
		return m_result;
	}

	public void setResult(String result) {
		this.m_result = result;
		if (getResultListener()!=null)
			getResultListener().onItemSelected(result);
	}

	private String m_result;
	private String[] m_options;
	
	public ListChoooseDialog(List<String> options){
		// The options are copied into an array, so the tap handler can index them directly with
		// the position of the tapped row.
		m_options = options.toArray(new String[0]);
	}

	/**
	 * Leaves m_options null; options are only set through the list constructor.
	 */
	public ListChoooseDialog(){
	}
	
	public Dialog onCreateDialog(Bundle savedInstanceState){
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setItems(m_options, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The argument which is the position of the tapped row and is used as an
						// index into m_options.
						setResult(m_options[which]);
					}
				});
		return builder.create();
	}
}
