/*
 * List preference that uses its own row layout and writes the current value into that layout's
 * value TextView, both when the row is bound and whenever setValue changes the value.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.content.Context;
import androidx.preference.ListPreference;
import androidx.preference.PreferenceViewHolder;
import android.util.AttributeSet;
import android.widget.TextView;

import de.melteza.mobilesecurity.R;

import java.lang.ref.WeakReference;

public class ListPreferenceWithValue extends ListPreference {

    /**
     * Weak, so the preference does not keep a bound view from being garbage collected.
     */
    private WeakReference<TextView> textViewWeakReference;

    public ListPreferenceWithValue(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutResource(R.xml.list_prefernce_with_value);
    }

    public ListPreferenceWithValue(Context context) {
        super(context);
        setLayoutResource(R.xml.list_prefernce_with_value);
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);
        textViewWeakReference = new WeakReference<>((TextView)holder.findViewById(R.id.preference_value));
        TextView mValue = textViewWeakReference.get();
        if (mValue != null) {
            mValue.setText(getValue());
        }
    }

    @Override
    public void setValue(String value) {
        super.setValue(value);
        // Null before the first bind; a value set then is shown later by onBindViewHolder.
        if (textViewWeakReference != null) {
            TextView mValue = textViewWeakReference.get();
            if (mValue != null) {
                mValue.setText(getValue());
            }
        }
    }

}
