package de.melteza.mobilesecurity.activities.kidsguard;

import android.view.HapticFeedbackConstants;
import android.view.View;

/**
 * Helpers of the number pads of the lock screens.
 */
public class NumpadHelper {

    /** Gives the short key-press vibration for a tap on a pad key (or the pad's input field). */
    public static void vibrate(View view) {
        if (view != null) {
            view.performHapticFeedback(HapticFeedbackConstants.KEYBOARD_TAP);
        }
    }
}
