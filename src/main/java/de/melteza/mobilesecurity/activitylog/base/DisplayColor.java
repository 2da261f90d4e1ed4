/*
 * Four display states, each bound to a color resource id that CardViewBase resolves through
 * ContextCompat.
 */
package de.melteza.mobilesecurity.activitylog.base;

import de.melteza.mobilesecurity2.R;

public enum DisplayColor {

    ERROR(R.color.error), WARNING(R.color.warning), POSITIVE(R.color.success), NORMAL(R.color.textColorMedium);

    private int colorValue;

    DisplayColor(int colorValue) {
        this.colorValue = colorValue;
    }

    public int getColorValue() {
        return colorValue;
    }
}
