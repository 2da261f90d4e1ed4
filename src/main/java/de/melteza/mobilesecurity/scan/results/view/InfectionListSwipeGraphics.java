/*
 * Bundles the delete and ignore icons with their backgrounds, so InfectionListSwipeCallback can
 * take all four from one constructor argument. The values are stored as given and returned
 * unchanged. Nothing here creates, copies or sizes the drawables; their bounds are set by the code
 * that draws them.
 */
package de.melteza.mobilesecurity.scan.results.view;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

class InfectionListSwipeGraphics {

    private Drawable deleteIcon;
    private Drawable ignoreIcon;
    private final GradientDrawable deleteBackground;
    private final GradientDrawable ignoreBackground;

    InfectionListSwipeGraphics(Drawable deleteIcon, Drawable ignoreIcon, GradientDrawable deleteBackground, GradientDrawable ignoreBackground) {
        this.deleteIcon = deleteIcon;
        this.ignoreIcon = ignoreIcon;
        this.deleteBackground = deleteBackground;
        this.ignoreBackground = ignoreBackground;
    }

    Drawable getDeleteIcon() {
        return deleteIcon;
    }

    Drawable getIgnoreIcon() {
        return ignoreIcon;
    }

    GradientDrawable getDeleteBackground() {
        return deleteBackground;
    }

    GradientDrawable getIgnoreBackground() {
        return ignoreBackground;
    }
}
