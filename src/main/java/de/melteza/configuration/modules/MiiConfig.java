/*
 * MII module config with an extra lite flag reset by setDefaults; the constructors rerun
 * setDefaults after super, and the boolean one then reapplies its flag.
 */
package de.melteza.configuration.modules;

public class MiiConfig extends BaseConfig {

    private boolean lite = false;

    public MiiConfig() {
        super(ConfigModule.MII);
        setDefaults();
    }

    public MiiConfig(boolean enable) {
        super(ConfigModule.MII, enable);
        setDefaults();
        setEnabled(enable);
    }

    @Override
    void setDefaults() {
        super.setDefaults();
        lite = false;
    }
}
