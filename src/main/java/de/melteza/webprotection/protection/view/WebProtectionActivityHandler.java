/*
 * Lets a view ask its host activity to show the accessibility disclosure screen.
 */
package de.melteza.webprotection.protection.view;

public interface WebProtectionActivityHandler {
    void startAccessibilityDisclosureFragment();
}
