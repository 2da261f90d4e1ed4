/*
 * Shows an alert dialog that wraps a NumberPicker whose five positions are labelled with day
 * intervals from IntervalDays. newInstance stores the title, message, initial value, minimum and
 * maximum in the fragment arguments and attaches the callback. onCreateDialog reads those values
 * back, falling back to a range of 0 to 4, an initial value of 0, the default title and an empty
 * message. The positive button passes both the starting index and the chosen index to the
 * callback, and the negative button cancels the dialog.
 */
package de.melteza.mobilesecurity.base.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.NumberPicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import de.melteza.mobilesecurity2.R;

public class NumberPickerDialog extends DialogFragment {

    /**
     * Title used when the arguments carry no "title" entry or when there are no arguments at all.
     */
    private static final String DEFAULT_TITLE = "NumberPickerDialog";


    /**
     * Set only through newInstance and never stored in the arguments. When it is null, the
     * positive button just closes the dialog.
     */
    private de.melteza.mobilesecurity.base.view.NumberPickerDialog.Callback callback;

    /**
     * The bundle keys written here must match the keys read in onCreateDialog. The range should
     * stay within 0 to 4 so that every position has one of the five labels.
     */
    public static de.melteza.mobilesecurity.base.view.NumberPickerDialog newInstance(String dialogTitle, String dialogMessage, int initialValue, int minValue, int maxValue, Callback callback) {
        final de.melteza.mobilesecurity.base.view.NumberPickerDialog dialog = new de.melteza.mobilesecurity.base.view.NumberPickerDialog();
        final Bundle bundle = new Bundle();
        bundle.putString("title", dialogTitle);
        bundle.putString("message", dialogMessage);
        bundle.putInt("initialValue", initialValue);
        bundle.putInt("minValue", minValue);
        bundle.putInt("maxValue", maxValue);
        dialog.setArguments(bundle);
        dialog.setCallback(callback);
        return dialog;
    }

    @Override @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // requireContext throws if the fragment is not attached, so the dialog can only be built
        // while it is attached.
        final Context context = requireContext();
        final NumberPicker picker = new NumberPicker(context);
        final int minValue;
        final int maxValue;
        final int initialValue;
        final String title;
        final String message;
        Bundle arguments = getArguments();
        // The fallback range of 0 to 4 matches the five IntervalDays indices.
        if(arguments != null) {
            minValue = arguments.getInt("minValue", 0);
            maxValue = arguments.getInt("maxValue", 4);
            initialValue = arguments.getInt("initialValue", 0);
            title = arguments.getString("title", DEFAULT_TITLE);
            message = arguments.getString("message", "");
        } else {
            minValue = 0;
            maxValue = 4;
            initialValue = 0;
            title = DEFAULT_TITLE;
            message = "";
        }
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(initialValue);
        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // value cannot be typed and only the wheel can change it.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker shows label i for the value minValue + i, so with the default range, value
        // 2 is shown as "7". The five labels match exactly the range 0 to 4.
        picker.setDisplayedValues(new String[] {
                de.melteza.mobilesecurity.base.view.NumberPickerDialog.IntervalDays.ONE_DAY.displayValue,
                de.melteza.mobilesecurity.base.view.NumberPickerDialog.IntervalDays.THREE_DAYS.displayValue,
                de.melteza.mobilesecurity.base.view.NumberPickerDialog.IntervalDays.SEVEN_DAYS.displayValue,
                de.melteza.mobilesecurity.base.view.NumberPickerDialog.IntervalDays.FOURTEEN_DAYS.displayValue,
                de.melteza.mobilesecurity.base.view.NumberPickerDialog.IntervalDays.THIRTY_DAYS.displayValue});

        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(R.string.numberpicker_positive_btn, (dialog, which) -> {
            if (callback != null) {
                // lastValue is the initial value from the arguments, not the previously confirmed
                // value. value is the picker index, for example 3 when "14" is shown.
                callback.onSetValue(picker, initialValue, picker.getValue());
            }
        });
        builder.setNegativeButton(R.string.numberpicker_negative_btn, (dialog, which) -> dialog.cancel());
        builder.setView(picker);
        return builder.create();
    }

    private void setCallback(Callback callback) {
        this.callback = callback;
    }

    public interface Callback {
        void onSetValue(NumberPicker picker, int lastValue, int value);
    }

    /**
     * Each constant ties a picker index, a label and a day count together. For example,
     * FOURTEEN_DAYS is index 3, shown as "14", and means 14 days. The indices follow the
     * declaration order.
     */
    public enum IntervalDays {
        ONE_DAY(0, "1", 1),
        THREE_DAYS(1, "3", 3),
        SEVEN_DAYS(2, "7", 7),
        FOURTEEN_DAYS(3, "14", 14),
        THIRTY_DAYS(4, "30", 30);

        private final int value;
        private final String displayValue;
        private final int actionCenterValue;

        IntervalDays(int value, String displayedValue, int actionCenterValue) {
            this.value = value;
            this.displayValue = displayedValue;
            this.actionCenterValue = actionCenterValue;
        }

        public int getValue() {
            return value;
        }

        public int getActionCenterValue() {
            return actionCenterValue;
        }
    }
}
