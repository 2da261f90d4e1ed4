/*
 * Immutable pair of display text and DisplayColor that CardViewBase.setTextViewValue applies to a
 * TextView. Two instances compare and hash equal when both fields match.
 */
package de.melteza.mobilesecurity.activitylog.base;

import java.util.Objects;

public class CardViewDisplayValue {

    private final String value;
    private final DisplayColor displayColor;

    public CardViewDisplayValue(String value, DisplayColor displayColor) {
        this.value = value;
        this.displayColor = displayColor;
    }

    public String getValue() {
        return value;
    }

    public DisplayColor getDisplayColor() {
        return displayColor;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing classes instead of using instanceof means a subclass instance never equals a
        // base instance.
        if (o == null || getClass() != o.getClass()) return false;
        CardViewDisplayValue that = (CardViewDisplayValue) o;
        return
                Objects.equals(value, that.value) &&
                        displayColor == that.displayColor;
    }

    @Override
    public int hashCode() {
        return Objects.hash(value, displayColor);
    }

    @Override
    public String toString() {
        return "CardViewDisplayValue{" +
                "value='" + value + '\'' +
                ", displayColor=" + displayColor +
                '}';
    }
}
