/*
 * Abstract Material card that routes every click to the subclass's onCardClicked. It gives
 * subclasses an evaluator hook, a refresh hook and access to an Activity the caller sets. Its
 * helper writes a display value's text and resolved color into a TextView.
 */
package de.melteza.mobilesecurity.activitylog.base;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.card.MaterialCardView;

public abstract class CardViewBase extends MaterialCardView {

    private Activity activity;

    public CardViewBase(Context context) {
        super(context);
        // Both constructors register the listener, so clicks reach onCardClicked however the card
        // is built.
        setOnClickListener(v -> onCardClicked());
    }

    public CardViewBase(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOnClickListener(v -> onCardClicked());
    }

    public void setCallingActivity(Activity activity) {
        this.activity = activity;
    }

    protected abstract CardViewEvaluator getEvaluator();

    public abstract void updateValues();

    protected abstract void onCardClicked();

    /**
     * setCallingActivity must have been called first; otherwise this throws instead of returning
     * null.
     */
    protected Activity getActivity() {
        if (activity == null) {
            throw new UnsupportedOperationException("CardViewBase needs to have a FragmentActivity.");
        }
        return activity;
    }

    protected void setTextViewValue(final TextView textView, final CardViewDisplayValue displayValue) {

        // A missing TextView is skipped silently, but displayValue itself must be non-null.
        if (textView != null) {
            textView.setText(displayValue.getValue());
            // The enum holds a color resource id, which ContextCompat resolves against this view's
            // context.
            textView.setTextColor(ContextCompat.getColor(getContext(), displayValue.getDisplayColor().getColorValue()));
        }
    }
}
