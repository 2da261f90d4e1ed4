/*
 * Lets a settings screen open a sub-screen with a given toolbar title and type.
 */
package de.melteza.mobilesecurity.settings.main.view;

public interface ISettingsFragmentCallback {
    void goToSubScreen(CharSequence barTitle, String type);
}
