package de.melteza.androidscan;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.bd.android.shared.LicenseActivator;
import com.lantavia.scanner.Scanner;

import de.melteza.configuration.ScanConfiguration;
import de.melteza.mii.MediaDRMUtils;
import de.melteza.mii.Transmitter;
import de.melteza.mobile.buildconfig.DefaultBuildVersionAccessor;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.mobile.packagemanager.AndroidPackageManager;
import de.melteza.scan.cloud.RegistrationParams;
import de.melteza.threadmonitoring.Tmid;
import de.melteza.um.signatures.SignatureDb;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Static setup of the scan engines and Mii telemetry before the scan service is used.
 */
public class Init {

    /**
     * @param cloudKey              cloud key to initialize cloud scan with
     * @param licenseKey            bd license key to initialize the LantaVia scanner with
     * @param showNotifications     flag for showing scan notifications. @see {@link EnginePreferences}
     * @param telemetry             flag for allowing telemetry, passed to the Mii transmitter
     * @param trimmedDownEngine     flag used to initialize the scan configuration
     * @param protocolCollectionOn  flag for the collection of scan result protocols, passed to the Mii transmitter
     * @param backendHost           Mii backend host, passed to the Mii transmitter
     * @param channel               backend channel, passed to the Mii transmitter
     */
    public static void initScan(Context ctx,
                                String cloudKey,
                                String licenseKey,
                                boolean showNotifications,
                                boolean telemetry,
                                boolean trimmedDownEngine,
                                boolean protocolCollectionOn,
                                String backendHost,
                                String channel) {

        File dataDir = ctx.getFilesDir();

        File whlFile = new File(dataDir, SignatureDb.SIG_FILE_WHL);

        // Engine setup is skipped once everything reports as initialized, but Mii is set up again
        // on every call.
        if (!isInitialized(whlFile)) {
            ScanConfiguration config = ScanConfiguration.getInstance();
            config.initializeScanConfiguration(trimmedDownEngine);
            ScanApplication.setShowNotifications(showNotifications);
            initCloud(ctx, cloudKey, trimmedDownEngine);
            initOffline(ctx);
            // LantaVia needs both the configuration switch and a non-empty license key.
            if (config.isLantaViaEnabled() && !TextUtils.isEmpty(licenseKey)) {
                initBD(ctx, licenseKey, trimmedDownEngine);
            }
            ScanApplication.setWhlSignature(whlFile);
        }

        // The trial state passed is always 2.
        initMii(2, telemetry, protocolCollectionOn, backendHost, channel, dataDir);
    }


    /**
     * True only when all engines are set up, including LantaVia; with LantaVia disabled this
     * is always false, so setup repeats each call.
     */
    public static boolean isInitialized(File whlFile) {
        ScanConfiguration config = ScanConfiguration.getInstance();
        return ScanApplication.isMiiInitialized()
                && isCloudInialized()
                && isOfflineScanInialized()
                && config.isLantaViaEnabled()
                && ScanApplication.isBdInitialized()
                && isWhlInialized(whlFile);
    }

    private static boolean isWhlInialized(File whlFile) {
        // Also true when no whitelist file was set and none is expected.
        return (ScanApplication.getWhlSignature() == null && whlFile == null)
                || (ScanApplication.getWhlSignature() != null && ScanApplication.getWhlSignature().exists());
    }

    private static boolean isOfflineScanInialized() {
        return ScanApplication.getOfflineSignatures() != null && ScanApplication.getOfflineSignatures().getFileSig() != null && ScanApplication.getOfflineSignatures().getFileSig().exists();
    }

    private static boolean isCloudInialized() {
        return ScanApplication.getRegistrationParams() != null;
    }

    /**
     * Carries over the cloud identifier saved from an earlier scan result.
     */
    private static void initCloud(Context ctx, String cloudKey, boolean trimmedDownEngine) throws SecurityException {
        EnginePreferences enginePrefs = new EnginePreferences(ctx);
        String subscriberID = getSubscriberId();
        String versionName = getVersionName(ctx);
        String tmid = Tmid.get(ctx);
        RegistrationParams registrationParams = new RegistrationParams(subscriberID, versionName, tmid, cloudKey);
        registrationParams.setCloudIdent(enginePrefs.getCloudIdent());

        ScanConfiguration config = ScanConfiguration.getInstance();
        config.initializeScanConfiguration(trimmedDownEngine);

        ScanApplication.setRegistrationParams(registrationParams);
    }

    public static void initOffline(Context ctx) {
        ScanApplication.setOfflineSignatures(ctx.getFilesDir().getAbsolutePath());
    }

    /**
     * A null key does nothing; an empty one throws IllegalArgumentException.
     */
    public static void initBD(Context ctx, String licenseKey, boolean trimmedDownEngine) {

        if (licenseKey != null) {

            if (TextUtils.isEmpty(licenseKey)) {
                throw new IllegalArgumentException("LicenseKey cannot be empty");
            }

            ScanConfiguration config = ScanConfiguration.getInstance();
            config.initializeScanConfiguration(trimmedDownEngine);

            if (config.isLantaViaEnabled()) {
                LicenseActivator.initLicense(ctx, licenseKey);
                Scanner.initialize(ctx);
                ScanApplication.setBdInitialized(true);

                // Turns off the LantaVia scanner's own install, mount and boot scans.
                Scanner.getInstance().SetOnInstallScanStatus(false);
                Scanner.getInstance().SetOnMountScanStatus(false);
                Scanner.getInstance().SetScanAtBootStatus(false);
            }
        }
    }

    public static void initMii(int trialState, boolean allowTelemetry, boolean allowMIIProtocol, String mii_server, String backend_channel, File dataDir) {
        Transmitter.init(allowTelemetry, mii_server, backend_channel, allowMIIProtocol);

        SignatureDb signatureDb = new SignatureDb(dataDir);
        ScanApplication.setMiiParams(trialState, signatureDb.getSignatureVersion());
    }

    /**
     * The runtime permissions the scan needs (it reads the APKs on shared storage) that are not
     * granted yet; empty when the scan may run.
     */
    public static List<String> getNonGrantedPermissions(Context ctx) {
        List<String> nonGranted = new ArrayList<>();
        for (String permission : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}) {
            if (ContextCompat.checkSelfPermission(ctx, permission) != PackageManager.PERMISSION_GRANTED) {
                nonGranted.add(permission);
            }
        }
        return nonGranted;
    }

    private static String getSubscriberId() {
        return MediaDRMUtils.getMediaDRMUniqueDeviceId();
    }


    private static String getVersionName(Context ctx) {
        PackageManager packageManager = ctx.getPackageManager();
        AndroidPackageManager androidPackageManager = new AndroidPackageManager(packageManager, new DefaultBuildVersionAccessor());
        PackageInfo packageInfo = androidPackageManager.getPackageInfo(ctx.getPackageName());

        if (packageInfo == null) {
            Log.error(Flow.SCAN, Init.class, "Could not read version name of package.");
            // Placeholder used as the version name when package info cannot be read.
            return "No versionName available";
        }
        return packageInfo.versionName;
    }
}
