/*
 * Enable flag for the WOD module; setDefaults only defers to BaseConfig.
 */
package de.melteza.configuration.modules;

public class WodConfig extends BaseConfig {

    public WodConfig() {
        super(ConfigModule.WOD);
    }

    public WodConfig(boolean enable) {
        super(ConfigModule.WOD, enable);
    }

    @Override
    void setDefaults() {
        super.setDefaults();
    }
}
