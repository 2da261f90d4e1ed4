package de.melteza.configuration.modules;

/**
 * Config for the LantaVia engine; the default comes from BaseConfig.
 */
public class LantaViaConfig extends BaseConfig {

    public LantaViaConfig() {
        super(ConfigModule.BIT_DEFENDER);
    }

    public LantaViaConfig(boolean enable) {
        super(ConfigModule.BIT_DEFENDER, enable);
    }

    @Override
    void setDefaults() {
        super.setDefaults();
    }

}
