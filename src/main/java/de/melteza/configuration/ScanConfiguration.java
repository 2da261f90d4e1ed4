/*
 * Holds one process-wide set of engine enable flags plus an ignore list. Until
 * initializeScanConfiguration runs, each engine config keeps its BaseConfig default, which depends
 * on whether RuntimeDetector reports Android; that call replaces all five config objects with
 * explicit flags. The is…Enabled getters read whichever config objects are current.
 */
package de.melteza.configuration;

import de.melteza.configuration.modules.LantaViaConfig;
import de.melteza.configuration.modules.CloudScanConfig;
import de.melteza.configuration.modules.MiiConfig;
import de.melteza.configuration.modules.OfflineScanConfig;
import de.melteza.configuration.modules.WodConfig;

import java.util.ArrayList;

public final class ScanConfiguration {

    private ArrayList<String> ignoreList = new ArrayList<>();
    private CloudScanConfig cloudScanConfig = new CloudScanConfig();
    private OfflineScanConfig offlineScanConfig = new OfflineScanConfig();
    private LantaViaConfig lantaViaConfig = new LantaViaConfig();
    private WodConfig wodConfig = new WodConfig();
    private MiiConfig miiConfig = new MiiConfig();

    public static ScanConfiguration getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the JVM creates INSTANCE on the first getInstance call, and class
     * initialization runs only once even with concurrent callers.
     */
    private static final class SingletonHolder {
        static final ScanConfiguration INSTANCE = new ScanConfiguration();
    }

    private ScanConfiguration() {
    }

    /**
     * Enables every engine, except LantaVia, which is turned off in beta mode; always returns
     * true.
     */
    public boolean initializeScanConfiguration(boolean betaMode) {
        this.cloudScanConfig = new CloudScanConfig(true);
        this.offlineScanConfig = new OfflineScanConfig(true);
        this.lantaViaConfig = new LantaViaConfig(!betaMode);
        this.wodConfig = new WodConfig(true);
        this.miiConfig = new MiiConfig(true);
        return true;
    }

    public ArrayList<String> getIgnoreList() {
        // Returns the stored list itself, so callers that add to it change the shared
        // configuration; the null check recreates it if the field was ever cleared.
        if (ignoreList == null) {
            ignoreList = new ArrayList<>();
        }
        return ignoreList;
    }

    public boolean isCloudScanEnabled() {
        return cloudScanConfig.isEnabled();
    }

    public boolean isOfflineScanEnabled() {
        return offlineScanConfig.isEnabled();
    }

    public boolean isLantaViaEnabled() {
        return lantaViaConfig.isEnabled();
    }

    public boolean isWodEnabled() {
        return wodConfig.isEnabled();
    }

}
