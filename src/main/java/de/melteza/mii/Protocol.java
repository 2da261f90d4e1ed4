/*
 * Collects device and product metadata through its setters, turns a full scan result into one
 * Detection per found infection, and writes them as an XML report file through the storage
 * accessor. persistReportXMLAsFile is the entry point: it rebuilds the detection list, computes
 * the status string with the device bitmap, stores it as osName, then calls getXml, which fills
 * string templates by placeholder replacement. The header values must be set before that call,
 * since getXml reads them at write time; fields never set appear as empty strings, -1 for the SDK,
 * or 0 for debug mode.
 */
package de.melteza.mii;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import de.melteza.mii.storage.MiiStorageAccessor;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.mobile.packagemanager.AndroidPackageManager;
import de.melteza.scan.FullScanResult;
import de.melteza.scan.MalwareEntry;
import de.melteza.scan.MalwareSet;
import de.melteza.scan.Whitelist;
import de.melteza.scan.enums.EngineType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * This handles the creation of the MII xml protocol.
 */
public class Protocol {

    /**
     * The numeric zone offset such as +0100 gives 24 characters in all;
     * buildDetectionFromInfection rewrites this result by cutting at fixed positions, so the
     * pattern and those indices must change together.
     */
    public final static SimpleDateFormat INFECTION_TIMESTAMP_PRE_FORMATTER = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ssZ", Locale.US);

    private String protocolVersion = "";
    private String productVersion = "";
    private String signaturesVersion = "";
    private int debugMode = 0;

    private String locale = "";
    private String globalIdentifier = "";

    private String osName = "";
    private String osVersion = "";
    private int osSdk = -1;
    private String deviceProduct = "";
    private String deviceModel = "";
    private String deviceInfo = "";

    private String deviceVendor = "";
    private String flavor = "";

    private String simOperator = "";
    private String simOperatorCountryCode = "";

    /**
     * Replaced with a new vector on each persistReportXMLAsFile call before getXml reads it, so
     * the written XML holds only detections from that same call.
     */
    private Vector<Detection> detections = new Vector<>();

    private final MiiStorageAccessor miiStorageAccessor;

    public Protocol(final MiiStorageAccessor miiStorageAccessor) {
        this.miiStorageAccessor = miiStorageAccessor;
    }

    /**
     * Bit 0 marks an entry that is not a file infection, bit 2 a user-whitelisted entry, counted
     * only outside app scans; bit 1 is never set here. Example: a non-app scan of an installed,
     * user-whitelisted app gives 1 + 4 = 5, while the same entry in an app scan gives 1.
     */
    private Integer getStatusBitmap(final boolean isAppScan, final MalwareEntry entry) {
        Integer status = 0;

        // no filereport
        status += !entry.isFileInfection() ? 1 << 0 : 0;

        if (!isAppScan) {
            // user whitelisted
            status += entry.isWhitelistedByUser() ? 1 << 2 : 0;
        }

        return status;
    }

    /**
     * Packs six flags into bits 0 to 5: auto-deletion mode, infected before this scan, signature
     * file older than two weeks, and an exception in the BD, GD or offline engine. Example:
     * auto-deletion with a GD engine error gives 1 + 16 = 17. Two flags call
     * MiiPreferences.getInstance(context), so the context passed in must be non-null.
     */
    private Integer getDeviceStatusBitMap(final Context context, final FullScanResult result,
                                          final boolean isAutoDeletion) {
        Integer bitmap = 0;

        // report in auto deletion mode
        bitmap += isAutoDeletion ? 1 << 0 : 0;
        // device was infected before this scan
        bitmap += MiiPreferences.getInstance(context).getWasInfectedBeforeThisScan() ? 1 << 1 : 0;
        // signaturefile older than 2 weeks on device
        bitmap += MiiPreferences.getInstance(context).getWasSigFileOlderThan2Weeks() ? 1 << 2 : 0;
        // BD engine error
        bitmap += result.hasExceptionOccurredInEngine(EngineType.BD) ? 1 << 3 : 0;
        // GD engine error
        bitmap += result.hasExceptionOccurredInEngine(EngineType.GD) ? 1 << 4 : 0;
        // offline engine error
        bitmap += result.hasExceptionOccurredInEngine(EngineType.OFFLINE) ? 1 << 5 : 0;

        return bitmap;
    }

    /**
     * Cuts value to at most length characters; null passes through unchanged, and a string exactly
     * length long comes back with the same content.
     */
    private String maxLength(final String value, final int length) {
        String result = value;
        if (value != null && value.length() >= length) {
            result = value.substring(0, length);
        }
        return result;
    }

    /**
     * Builds the colon-separated status string that getXml writes into the codename element, and
     * cuts the whole string to 32 characters, so the rightmost fields, ending with the
     * HTML-encoded OS codename, are the first to be lost as the earlier numbers grow.
     */
    private String buildUpOsName(final Context context, final boolean isAppScan, final String flavor,
                                 final FullScanResult result, final boolean isAutoDeletion) {
        if (isAppScan) {
            int systemVersion = 2;
            // App scan form, led by 2: signature version/format, device bitmap, flavor cut to 10
            // characters, licensee cut to 5, and OS codename. Example: "2:12/4:17:full:ACME:REL"
            // for flavor full and a device bitmap of 17.
            return maxLength(String.format(Locale.GERMAN,"%d:%d/%d:%s:%s:%s:%s", systemVersion,
                    Whitelist.getSigVersion(), Whitelist.getSigFormat(),
                    getDeviceStatusBitMap(context, result, isAutoDeletion), maxLength(flavor, 10),
                    maxLength(MiiPreferences.getInstance(context).getLicensee(), 5),
                    TextUtils.htmlEncode(Build.VERSION.CODENAME)), 32);
        }
        // Non-app scan form, led by 3: it leaves out the flavor and adds scanned app and file
        // counts, hash calculation errors and the stored precompiled odex count. Example:
        // "3:12/4:0:150:2000:0:0:ACME:REL" is 30 characters and fits, but larger counts push the
        // codename past the 32-character cut.
        int systemVersion = 3;
        return maxLength(String.format(Locale.GERMAN,"%d:%d/%d:%s:%s:%s:%s:%s:%s:%s", systemVersion,
                Whitelist.getSigVersion(), Whitelist.getSigFormat(),
                getDeviceStatusBitMap(context, result, isAutoDeletion),
                // number of scanned apps
                result.getScannedAppsCount(),
                // number of scanned files
                result.getScannedFilesCount(),
                // number of calculation errors during fileHash creation
                result.getCalcExceptions(),
                // number of precompiled odex files
                MiiPreferences.getInstance(context).getPrecompiledOdexCount(),
                maxLength(MiiPreferences.getInstance(context).getLicensee(), 5),
                TextUtils.htmlEncode(Build.VERSION.CODENAME)), 32);
    }

    /**
     * Builds the detections from the scan result and writes the xml protocol (see getXml()) to a protocol file.
     * A protocol needs at least one infection.
     *
     * @param context        the app context to access the device resources
     * @param result         {@link FullScanResult} with all relevant values for the protocol creation
     * @param isAppScan      determine if app run in app scan mode
     * @param isAutoDeletion determine if app run in auto deletion mode
     */
    public synchronized void persistReportXMLAsFile(final Context context, final
    FullScanResult result, final boolean isAppScan, final boolean isAutoDeletion) {
        // Nothing to report without context or result.
        if (context == null || result == null) {
            return;
        }

        // The list is reset before the empty check, so a result without infections leaves no
        // detections from a previous call; that case returns without creating a file.
        detections = new Vector<>();
        List<MalwareSet> malwareSets = result.getFoundInfections();

        // Check if there are infections.
        if (malwareSets.isEmpty()) {
            return;
        }

        String mccMnc = "";
        String countryCode = "";

        // Both values stay empty when the telephony service is unavailable, and every detection of
        // this report shares them.
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            // This is the network operator's display name, whatever the variable name says; it
            // ends up in each detection's op element.
            mccMnc = telephonyManager.getNetworkOperatorName();
            countryCode = telephonyManager.getNetworkCountryIso();
        }

        for (MalwareSet malwareSet : malwareSets) {
            detections.add(buildDetectionFromInfection(context, isAppScan, malwareSet, mccMnc, countryCode));
        }

        // Must run before getXml, which reads osName into the codename element; it overwrites any
        // value set earlier through setOsName.
        setOsName(buildUpOsName(context, isAppScan, getFlavor(), result, isAutoDeletion));

        try {
            // The storage accessor picks the file from the scan mode; for non-app scans the file
            // name is stored as the last protocol name even if writing is then skipped or fails.
            File protocol = miiStorageAccessor.createMiiProtocolFile(isAppScan);

            if (!isAppScan && protocol != null) {
                MiiPreferences.getInstance(context).setLastProtocolName(protocol.getName());
            }

            // Content is written only to a file that exists and is writable; otherwise the report
            // is dropped without a log entry.
            if (protocol != null && protocol.exists() && protocol.canWrite()) {
                miiStorageAccessor.writeContentToFile(protocol, getXml(isAppScan));
            }
        } catch (Exception e) {
            // Any failure here, including one thrown while getXml builds the content, is logged
            // under the MII flow and not rethrown, so the caller gets no signal that the report is
            // missing.
            Log.error(Flow.MII, this.getClass(), "Failed to write mii report to storage.", e);
        }
    }

    /**
     * Maps one infection to a Detection: engine names from the GD, BD and offline entries, the
     * main entry for the name, hashes, file path and installed flag, plus the operator values
     * shared by the whole report.
     */
    private Detection buildDetectionFromInfection(final Context context, final boolean isAppScan,
                                                  final MalwareSet malwareSet, String mccMnc, String countryCode) {

        MalwareEntry gdResult = malwareSet.getMalwareEntry(EngineType.GD, true);
        MalwareEntry bdResult = malwareSet.getMalwareEntry(EngineType.BD, true);
        MalwareEntry oSResult = malwareSet.getMalwareEntry(EngineType.OFFLINE, true);
        MalwareEntry mainResult = malwareSet.getMainEntry();

        Detection detection = new Detection();

        String timestamp = INFECTION_TIMESTAMP_PRE_FORMATTER.format(new Date(System.currentTimeMillis()));
        // Rewrites the formatted time into ISO 8601 offset form: the first 19 characters with the
        // space turned into T, then the sign and hours of the offset, a colon and the offset
        // minutes, so "yyyy-MM-dd HH:mm:ss+0100" becomes "yyyy-MM-ddTHH:mm:ss+01:00".
        String pt = timestamp.substring(0, 19).replace(" ", "T") + timestamp.substring(19, 22) + ":" +
                timestamp.substring(22);

        detection.setMalwareNameGD(gdResult);
        detection.setMalwareNameOff(oSResult);
        detection.setMalwareNameBD(bdResult);
        detection.setMalwareNameMain(mainResult);

        // Only the GD entry decides whether this is a WoD infection; in that case its hash, cut to
        // 64 characters and empty when null, becomes the sigapp value instead of the built status
        // string.
        boolean isWoDInfection = gdResult.isFiltered();
        String hash = gdResult.getWoDHash();

        if (hash == null) {
            hash = "";
        } else if (hash.length() > 64) {
            hash = hash.substring(0, 64);
        }

        detection.setTimestamp(pt);
        detection.setDeleted(false);

        detection.setFileMd5(mainResult.getFileHash());
        detection.setSigMd5(mainResult.getMd5Hash());

        // An entry that is not a file infection counts as installed.
        detection.setIsInstalled(!mainResult.isFileInfection());

        if (isWoDInfection) {
            detection.setSigApp(hash);
        } else {
            String packageName = mainResult.getPackageOrFileName();
            // In app scans, a bare name with no dot or path separator is looked up through the
            // package manager and replaced by the package name; if the lookup finds nothing the
            // bare name is kept.
            if (isAppScan && !packageName.contains(".") && !packageName.contains(File.separator)) {
                PackageInfo packageInfo = AndroidPackageManager.create(context).getPackageInfo(packageName);
                if (packageInfo != null) {
                    packageName = packageInfo.packageName;
                }
            }

            // Builds "mode:scanType:statusBitmap[package", with mode 2 for app scans and 3
            // otherwise. Example: a non-app scan of com.example.app with scan type value 1 and
            // bitmap 5 gives "3:1:5[com.example.app".
            String sigApp = String.format(Locale.US, "%d:%s:%s", isAppScan ? 2 : 3,
                    mainResult.getScanType().getValue(), getStatusBitmap(isAppScan, mainResult));
            sigApp += String.format("[%s", packageName);

            // The closing bracket is added only while the string is under 64 characters; at 64 or
            // more it is cut to 64 and left open, so a long package name yields a value without
            // the bracket.
            sigApp = sigApp.length() < 64 ? sigApp + "]" : maxLength(sigApp, 64);
            detection.setSigApp(sigApp);
            // The file path is set only in this branch; WoD detections keep the empty default, so
            // their filepath element stays empty.
            detection.setFilePath(packageName);
        }

        // The operator values are HTML-encoded here because getXml inserts them unchanged.
        detection.setProviderCode(TextUtils.htmlEncode(mccMnc));
        detection.setProviderCountryCode(TextUtils.htmlEncode(countryCode));
        detection.setMarket("");

        return detection;
    }

    private String getXml(final boolean isAppScan) {
        // The two detection templates differ only in the filepath element, which non-app scans add
        // after each closing detect tag; each #...# placeholder is later replaced by a Detection
        // value.
        String detectionsXml = isAppScan ? "<detect>" +
                "<name>#name#</name>" +
                "<enginea>#enginea#</enginea>" +
                "<engineb>#engineb#</engineb>" +
                "<enginec>#enginec#</enginec>" +
                "<time>#time#</time>" +
                "<hash>" +
                "<sigapp>#sigapp#</sigapp>" +
                "<sigmd5>#sigmd5#</sigmd5>" +
                "<md5>#md5#</md5>" +
                "</hash>" +
                "<ctelco>" +
                "<op>#networkOp#</op>" +
                "<country>#networkOpCountry#</country>" +
                "</ctelco>" +
                "</detect>" :
                "<detect>" +
                        "<name>#name#</name>" +
                        "<enginea>#enginea#</enginea>" +
                        "<engineb>#engineb#</engineb>" +
                        "<enginec>#enginec#</enginec>" +
                        "<time>#time#</time>" +
                        "<hash>" +
                        "<sigapp>#sigapp#</sigapp>" +
                        "<sigmd5>#sigmd5#</sigmd5>" +
                        "<md5>#md5#</md5>" +
                        "</hash>" +
                        "<ctelco><op>#networkOp#</op>" +
                        "<country>#networkOpCountry#</country>" +
                        "</ctelco>" +
                        "</detect>" +
                        "<filepath>#filepath#</filepath>";

        // Holds a single #detection# marker; each loop pass replaces it with one filled template
        // followed by a new marker, so detections keep list order, and the final replace removes
        // the last marker. With two detections A and B the string goes from #detection# to
        // A#detection# to AB#detection# to AB.
        String detections = "#detection#";

        for (Detection detection : this.detections) {
            // Names, operator values and timestamp go in as stored, the names already HTML-encoded
            // by Detection, while sigapp and filepath are encoded here and both hashes are
            // upper-cased.
            detections = detections.replace("#detection#", detectionsXml
                    .replace("#enginea#", detection.getMalwareNameOff())
                    .replace("#name#", detection.getMalwareNameMain())
                    .replace("#enginec#", detection.getMalwareNameGD())
                    .replace("#engineb#", detection.getMalwareNameBD())
                    .replace("#time#", detection.getTimestamp())
                    .replace("#sigapp#", TextUtils.htmlEncode(detection.getSigApp()))
                    .replace("#sigmd5#", detection.getSigMd5().toUpperCase())
                    .replace("#md5#", detection.getFileMd5().toUpperCase())
                    .replace("#networkOp#", detection.getProviderCode())
                    .replace("#networkOpCountry#", detection.getProviderCountryCode())
                    .replace("#market#", detection.getMarket())
                    .replace("#filepath#", TextUtils.htmlEncode(detection.getFilePath())) + "#detection#");

        }

        detections = detections.replace("#detection#", "");

        // The header placeholders take the setter values at call time, and the codename element
        // receives osName, the status string from buildUpOsName, rather than the platform codename
        // alone.
        return ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                "<MM>" +
                "<head>" +
                "<gversion>" +
                "<protocol>#protocol#</protocol>" +
                "<product>#product#</product>" +
                "<sig>#signaturesVersion#</sig>" +
                "<debug>#debug#</debug>" +
                "</gversion>" +
                "<dev>" +
                "<locale>#locale#</locale>" +
                "<guid>#guid#</guid>" +
                "<os><codename>#codename#</codename>" +
                "<release>#release#</release>" +
                "<sdk>#sdk#</sdk>" +
                "</os>" +
                "<htelco>" +
                "<op>#simOp#</op>" +
                "<country>#simOpCountry#</country>" +
                "</htelco>" +
                "<hw>" +
                "<product>#deviceProduct#</product>" +
                "<model>#deviceModel#</model>" +
                "<device>#device#</device>" +
                "<vendor>#deviceVendor#</vendor>" +
                "</hw>" +
                "</dev>" +
                "</head>" +
                "<body>" +
                "<detections>#detections#</detections>" +
                "</body>" +
                "</MM>").replace("#protocol#", getProtocolVersion())
                .replace("#product#", getProductVersion().trim())
                .replace("#signaturesVersion#", getSignaturesVersion())
                .replace("#debug#", debugMode + "")
                .replace("#locale#", getLocale())
                .replace("#guid#", getGlobalIdentifier())
                .replace("#codename#", getOsName())
                .replace("#release#", getOsVersion())
                .replace("#sdk#", getOsSdk() + "")
                .replace("#simOp#", getSimOperator())
                .replace("#simOpCountry#", getSimOperatorCountryCode())
                .replace("#deviceProduct#", getDeviceProduct())
                .replace("#deviceModel#", getDeviceModel())
                .replace("#device#", getDeviceInfo())
                .replace("#deviceVendor#", getDeviceVendor())
                .replace("#detections#", detections);
    }

    private String getFlavor() {
        return flavor;
    }

    public void setFlavor(String flavor) {
        this.flavor = flavor;
    }

    private String getProtocolVersion() {
        return protocolVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion == null ? "" : protocolVersion;
    }

    private String getProductVersion() {
        return productVersion;
    }

    public void setProductVersion(String productVersion) {
        this.productVersion = productVersion == null ? "" : productVersion;
    }

    private String getSignaturesVersion() {
        // A null passed to the setter is stored as -1 and reported as 0; if the setter is never
        // called, the empty initial value is reported as it is.
        return !signaturesVersion.equals("-1") ? signaturesVersion : "0";
    }

    public void setSignaturesVersion(String signaturesVersion) {
        this.signaturesVersion = signaturesVersion == null ? "-1" : signaturesVersion;
    }

    public void setDebugMode(int debugMode) {
        this.debugMode = debugMode;
    }

    private String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale == null ? "" : locale;
    }

    private String getGlobalIdentifier() {
        return globalIdentifier;
    }

    public void setGlobalIdentifier(String globalIdentifier) {
        this.globalIdentifier = globalIdentifier == null ? "" : globalIdentifier;
    }

    private String getOsName() {
        return osName;
    }

    public void setOsName(String osName) {
        this.osName = osName == null ? "" : osName;
    }

    private String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion == null ? "" : osVersion;
    }

    private int getOsSdk() {
        return osSdk;
    }

    public void setOsSdk(int osSdk) {
        this.osSdk = osSdk;
    }

    private String getDeviceProduct() {
        return deviceProduct;
    }

    public void setDeviceProduct(String deviceProduct) {
        this.deviceProduct = deviceProduct == null ? "" : deviceProduct;
    }

    private String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel == null ? "" : deviceModel;
    }

    private String getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo == null ? "" : deviceInfo;
    }

    private String getDeviceVendor() {
        return deviceVendor;
    }

    public void setDeviceVendor(String deviceVendor) {
        this.deviceVendor = deviceVendor == null ? "" : deviceVendor;
    }

    private String getSimOperator() {
        return simOperator;
    }

    public void setSimOperator(String simOperator) {
        this.simOperator = simOperator == null ? "" : simOperator;
    }

    private String getSimOperatorCountryCode() {
        return simOperatorCountryCode;
    }

    public void setSimOperatorCountryCode(String simOperatorCountryCode) {
        this.simOperatorCountryCode = simOperatorCountryCode == null ? "" : simOperatorCountryCode;
    }
}
