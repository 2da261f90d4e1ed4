/*
 * Callback that passes an updated DebugInformation to whoever implements it.
 */
package de.melteza.mobilesecurity.debugmode.view;

import de.melteza.mobilesecurity.debugmode.DebugInformation;

public interface OnSettingsChangedListener {

    void updateGeneralInformation(DebugInformation information);
}
