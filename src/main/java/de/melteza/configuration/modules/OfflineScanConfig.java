/*
 * Enable flag for the offline scan engine, tagged OFFLINE_SCAN; all behaviour comes from
 * BaseConfig.
 */
package de.melteza.configuration.modules;

public class OfflineScanConfig extends BaseConfig {

    public OfflineScanConfig() {
        super(ConfigModule.OFFLINE_SCAN);
    }

    public OfflineScanConfig(boolean enable) {
        super(ConfigModule.OFFLINE_SCAN, enable);
    }

    @Override
    void setDefaults() {
        super.setDefaults();
    }
}
