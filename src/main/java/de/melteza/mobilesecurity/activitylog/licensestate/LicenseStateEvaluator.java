/*
 * Turns a login-limit date and an AccountState into text and color pairs for a license card, and
 * toggles and labels that card's views. getLicenseState reports "unlimited" for a null or
 * far-future limit; otherwise it shows the formatted date, colored by the days left. Only
 * REGISTERED counts as positive for the account state. REGISTERED also shows the validity views,
 * while every other state shows the extend-account controls.
 */
package de.melteza.mobilesecurity.activitylog.licensestate;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.google.android.material.textview.MaterialTextView;

import de.melteza.mobile.encryptedpreferences.AccountState;
import de.melteza.mobilesecurity.activitylog.base.CardViewDisplayValue;
import de.melteza.mobilesecurity.activitylog.base.CardViewEvaluator;
import de.melteza.mobilesecurity.activitylog.base.DisplayColor;
import de.melteza.mobilesecurity2.R;

import java.text.DateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class LicenseStateEvaluator implements CardViewEvaluator {

    /**
     * Any login limit later than this cutoff is shown as unlimited.
     */
    private static final Date MAX_UNLIMITED_DATE = new Date(9131164400000L);
    private final Context context;

    public LicenseStateEvaluator(final Context context) {
        this.context = context;
    }

    public CardViewDisplayValue getLicenseState(Date loginLimit) {
        String text;
        DisplayColor color;

        text = context.getString(R.string.cardview_license_unlimited);
        color = DisplayColor.POSITIVE;
        CardViewDisplayValue displayValue = new CardViewDisplayValue(text, color);

        // A limit exactly equal to the cutoff is not after it, so it still shows a date rather
        // than "unlimited".
        if (loginLimit != null && !loginLimit.after(LicenseStateEvaluator.MAX_UNLIMITED_DATE)) {
            Date currentTime = new Date(System.currentTimeMillis());
            long diff = loginLimit.getTime() - currentTime.getTime();

            // DAYS.convert truncates toward zero before the +1. So 10.5 days ahead gives 11, 1.5
            // days past gives -1+1 = 0, and 2.5 days past gives -2+1 = -1.
            int left = (int) (TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS) + 1);
            // Formats with the default locale's date style.
            DateFormat asDate = DateFormat.getDateInstance();
            text = asDate.format(loginLimit);
            // Values from 0 to 30 are WARNING, negative values are ERROR, and anything above 30
            // falls through to POSITIVE.
            if (left <= 30 && left >= 0) {
                return new CardViewDisplayValue(text, DisplayColor.WARNING);
            } else if (left < 0) {
                return new CardViewDisplayValue(text, DisplayColor.ERROR);
            }

            return new CardViewDisplayValue(text, color);
        }
        return displayValue;
    }

    public CardViewDisplayValue getAccountState(final AccountState state) {
        String text = context.getString(state.getResourceName());

        DisplayColor color = DisplayColor.ERROR;
        // Every state other than REGISTERED, including any added later, is shown as ERROR.
        if (state == AccountState.REGISTERED) {
            color = DisplayColor.POSITIVE;
        }

        return new CardViewDisplayValue(text, color);
    }

    public boolean isCardClickable(final AccountState state) {
        return state != AccountState.REGISTERED;
    }

    public void enableUIElements(final AccountState accountState, final MaterialTextView textViewValidFor, final MaterialTextView textViewDaysCount, final MaterialTextView textViewExtendAccount, final ImageView extendAccountIcon) {
        // If any view is missing, no visibility changes at all, so the views are never left in a
        // mixed state.
        if (textViewValidFor == null || textViewDaysCount == null || textViewExtendAccount == null || extendAccountIcon == null) {
            return;
        }

        if (accountState == AccountState.REGISTERED) {
            textViewValidFor.setVisibility(View.VISIBLE);
            textViewDaysCount.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the hidden views' layout space, unlike GONE.
            textViewExtendAccount.setVisibility(View.INVISIBLE);
            extendAccountIcon.setVisibility(View.INVISIBLE);
        } else {
            textViewValidFor.setVisibility(View.INVISIBLE);
            textViewDaysCount.setVisibility(View.INVISIBLE);
            textViewExtendAccount.setVisibility(View.VISIBLE);
            extendAccountIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setActionNameValue(final MaterialTextView textViewExtendAccount, final AccountState state) {
        // Switching on a null state throws NullPointerException.
        switch (state) {
            case UNREGISTERED:
            case DEACTIVATED:
                textViewExtendAccount.setText(R.string.cardview_license_manage_account);
                break;
            // Every remaining state, REGISTERED included, gets the extend-account label.
            default:
                textViewExtendAccount.setText(R.string.cardview_license_extend_account);
                break;
        }
    }
}
