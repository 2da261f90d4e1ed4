/*
 * Sets the fragment's modulePreferences field directly, which works because both classes share a
 * package.
 */
package de.melteza.mobilesecurity.settings.serverregion.view;

import de.melteza.mobilesecurity.submodulesupport.ModulePreferences;

public final class SubSettingsServerRegionFragment_MembersInjector {

    public static void injectModulePreferences(SubSettingsServerRegionFragment instance, ModulePreferences modulePreferences) {
        instance.modulePreferences = modulePreferences;
    }
}
