/*
 * Enable flag for the cloud scan engine, tagged CLOUD_SCAN; all behaviour comes from BaseConfig.
 */
package de.melteza.configuration.modules;

public class CloudScanConfig extends BaseConfig {

    public CloudScanConfig() {
        super(ConfigModule.CLOUD_SCAN);
    }

    public CloudScanConfig(boolean enable) {
        super(ConfigModule.CLOUD_SCAN, enable);
    }

    @Override
    void setDefaults() {
        super.setDefaults();
    }

}
