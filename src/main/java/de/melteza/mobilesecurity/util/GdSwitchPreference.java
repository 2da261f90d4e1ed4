package de.melteza.mobilesecurity.util;

import android.content.Context;
import android.util.AttributeSet;

import androidx.preference.SwitchPreferenceCompat;

/**
 * The older settings screens' on/off row (written from its caller, the VPN settings screen, which
 * checks, enables and listens to it as a plain switch preference).
 */
public class GdSwitchPreference extends SwitchPreferenceCompat {

    /**
     * Constructor with attributes, used when the preference is inflated from XML.
     */
    public GdSwitchPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GdSwitchPreference(Context context) {
        super(context);
    }
}
