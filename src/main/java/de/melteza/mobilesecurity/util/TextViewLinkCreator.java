package de.melteza.mobilesecurity.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class TextViewLinkCreator {

    public interface Clickable {
        void onClick(final View view);
    }

    /**
     * Create a link in an existing text view.
     *
     * @param tv The reference to the text view
     * @param fullText The complete text
     * @param linkText The text, which should become a link
     * @param clickable The clickable implementation
     */
    public static void createTextViewLink(final TextView tv, final String fullText, final String linkText, final Clickable clickable) {
        final SpannableString spannableString = new SpannableString(fullText);
        // If linkText is absent, start is -1 and setSpan throws.
        final int start = fullText.indexOf(linkText);
        final int end = linkText.length() + start;
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                clickable.onClick(widget);
            }
        };

        // Exclusive on both ends, so text later inserted at the edges is not part of the link.
        spannableString.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(spannableString);
        // Without LinkMovementMethod the span is not clickable.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
