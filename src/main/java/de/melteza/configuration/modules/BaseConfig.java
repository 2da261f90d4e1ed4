/*
 * Shared base for the engine configs: a module tag and one enabled flag. setDefaults, run in both
 * constructors, enables the engine only when not on Android; the boolean constructor then
 * overrides that.
 */
package de.melteza.configuration.modules;

import de.melteza.mobile.identity.RuntimeDetector;

abstract class BaseConfig {

    private boolean enabled;
    protected ConfigModule moduleName;

    BaseConfig(ConfigModule module) {
        moduleName = module;
        setDefaults();
    }

    BaseConfig(ConfigModule module, boolean enable) {
        moduleName = module;
        setDefaults();
        setEnabled(enable);
    }

    void setDefaults() {
        this.enabled = !RuntimeDetector.isRunningOnAndroid();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
