/*
 * Alert dialog fragment that shows a message chosen by an int type and calls the listener when OK
 * is pressed. The type survives recreation through the saved state, while the listener is only set
 * by the two-argument constructor.
 */
package de.melteza.mobilesecurity.activities.kidsguard;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;

import de.melteza.mobilesecurity.R;

/**
 * The listener is passed through a constructor, so a fragment recreated by the framework through
 * the no-argument constructor has no listener; the type is kept in the saved instance state.
 */
@SuppressLint("ValidFragment")
public class OverdrawInfoDialog extends DialogFragment {
    /**
     * The only type value that onCreateDialog maps to a message.
     */
    public static final int ENABLE_OVERDRAW_PERMISSION = 50;

    private int type;
    OverdrawInfoDialogInterface mListener;

    public OverdrawInfoDialog(OverdrawInfoDialogInterface listener, int type) {
        super();
        this.mListener = listener;
        this.type = type;
    }

    public interface OverdrawInfoDialogInterface {
        void onClicked();
    }

    public OverdrawInfoDialog() {
        super();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved under "type" so onCreateDialog can read it back after the framework rebuilds the
        // fragment.
        outState.putInt("type", type);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved state wins over the constructor value, and the current type is the fallback when
        // the key is absent.
        if (savedInstanceState != null) type = savedInstanceState.getInt("type", type);
        int message = 0;
        switch (type){
            case ENABLE_OVERDRAW_PERMISSION:
                message = R.string.permission_open_settings_text;
                break;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The listener is null after recreation, and then OK only
                                // dismisses.
                                if(mListener!=null) mListener.onClicked();
                                dialog.dismiss();
                            }
                        });
        return builder.create();
    }
}
