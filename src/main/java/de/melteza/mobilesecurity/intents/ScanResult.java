/*
 * Hosts two dialog fragments for removing a file found by a scan. MalwareRemoveAskDialog asks
 * whether to delete the file named in its arguments. On success it tells a MalwareRemovedListener
 * the file's index; on failure it asks the host activity to show the dialog with id
 * DIALOG_DELETE_FAIL. MalwareRemoveFailDialog shows a message whose single button dismisses it.
 */
package de.melteza.mobilesecurity.intents;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.appcompat.app.AlertDialog;

import de.melteza.mobilesecurity.R;

import java.io.File;

public class ScanResult extends GdActionBarActivity {
    /**
     * Dialog id passed to Activity.showDialog when a delete fails.
     */
    private static final int DIALOG_DELETE_FAIL = 45343;

    public static class MalwareRemoveFailDialog extends DialogFragment {

        public static MalwareRemoveFailDialog newInstance() {

            return new MalwareRemoveFailDialog();
        }

        /**
         * Public no-argument constructor that the framework needs to recreate the fragment.
         */
        public MalwareRemoveFailDialog() {

        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {

            // Not cancelable, so only the button closes it.
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage(R.string.filescan_delete_error)
                    .setTitle(R.string.filescan_delete_error_title).setIcon(0).setCancelable(false)

                    .setNeutralButton(getString(R.string.ScanGui_finished_dialog_ok_button),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int button) {
                                    dismiss();
                                }
                            }).create();

            return dialog;
        }

    }

    public static class MalwareRemoveAskDialog extends DialogFragment {

        public interface MalwareRemovedListener {
            void onMalwareRemoved(int fileIndex, Context ctx);
        }

        private MalwareRemovedListener listener;

        /**
         * The file name and index go into the arguments bundle, which survives fragment
         * recreation.
         */
        private static final String FILE_NAME = "filename";
        private static final String FILE_INDEX = "fileindex";

        public static MalwareRemoveAskDialog newInstance(String fileName, int fileIndex, MalwareRemovedListener listener) {

            MalwareRemoveAskDialog f = new MalwareRemoveAskDialog(listener);

            Bundle args = new Bundle();
            args.putString(FILE_NAME, fileName);

            args.putInt(FILE_INDEX, fileIndex);
            f.setArguments(args);

            return f;
        }

        /**
         * The listener is only kept in a field, so it is lost when the framework rebuilds the
         * fragment through the no-argument constructor.
         */
        public MalwareRemoveAskDialog(MalwareRemovedListener listener) {
            super();
            this.listener = listener;
        }

        public MalwareRemoveAskDialog() {
            super();
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final String fileName = getArguments().getString(FILE_NAME);
            final int fileIndex = getArguments().getInt(FILE_INDEX);
            // The %file% placeholder in the prompt is replaced by the file path.
            String deleteString = getString(R.string.filescan_delete_ask).replace("%file%", fileName);
            AlertDialog dialog = new AlertDialog.Builder(getActivity()).setMessage(deleteString).setIcon(0)
                    .setCancelable(false).setTitle(R.string.filescan_delete_ask_title)

                    .setNegativeButton(getString(R.string.ScanGui_finished_dialog_abort_button),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int button) {

                                    dismiss();
                                }
                            })
                    .setPositiveButton(getString(R.string.ScanGui_finished_dialog_fix_button),
                            new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int button) {

                                    dismiss();
                                    File askedfile = new File(fileName);
                                    boolean deleteSuccessful = askedfile.delete();
                                    if (deleteSuccessful) {
                                        // Falls back to the host activity when the listener was
                                        // lost on recreation; if neither is available, the removal
                                        // is not reported.
                                        MalwareRemovedListener target = listener != null ? listener
                                                : (getActivity() instanceof MalwareRemovedListener
                                                        ? (MalwareRemovedListener) getActivity() : null);
                                        if (target != null) {
                                            target.onMalwareRemoved(fileIndex, getActivity());
                                        }
                                    } else {
                                        // Uses the host activity's showDialog, so the host's
                                        // onCreateDialog has to build this dialog.
                                        getActivity().showDialog(DIALOG_DELETE_FAIL);
                                    }
                                }
                            }).create();

            return dialog;
        }
    }
}
