/*
 * Checks the server for a newer signature set and, when one is needed, downloads the signature
 * files into the working directory and installs them. Both public entry points pick a component
 * from preferences, swapping in the default free-account credentials for free updates, and then
 * request update info. On an error code they move the login limit back for paid accounts and pass
 * that code to Files.confirmUpdate. execute then downloads and installs through
 * loadSignatureFiles, while checkForSignaturesUpdate only reports a differing version.
 * updateSigsOutdatedNotification raises the outdated event after a confirmed or installed update,
 * and the field version keeps the parsed server version for getServerVersion.
 */
package de.melteza.um.update;

import de.melteza.crypto.Hashes;
import de.melteza.mobile.modularlog.api.Flow;
import de.melteza.mobile.modularlog.api.facade.Log;
import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.interfaces.InterfaceClientIdentifier;
import de.melteza.um.protobuf.UpUpdate;
import de.melteza.um.requests.update.ConfirmUpdate;
import de.melteza.um.requests.update.UpdateInfo;
import de.melteza.um.signatures.SignatureDb;
import de.melteza.um.signatures.SignaturesVersion;
import de.melteza.um.utils.Component;
import de.melteza.um.utils.LanguageCode;
import de.melteza.um.utils.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

public class Signatures {

    public static final String AUTO_START_UPDATE = "AUTO_START_UPDATE";
    private static final String SLASH = "/";
    /**
     * 24 * 60 * 60 * 1000; used for the 28-day outdated interval and to set the login limit one
     * day in the past.
     */
    static final int ONE_DAY_MILLISECONDS = 86400000;
    private static final int SIGS_OUTDATED_DAYS = 28;
    private static final String WRITE_LOG_ENTRY_EVENT = "WRITE_LOG_ENTRY_EVENT";
    private static final String WRITE_LOG_ENTRY_STATE = "WRITE_LOG_ENTRY_STATE";
    private static final String WRITE_LOG_ENTRY_VERSION = "WRITE_LOG_ENTRY_VERSION";
    private static final String SIGNATURE_NOTIFICATION_EVENT = "SIGNATURE_NOTIFICATION_EVENT";
    private static final String SIGNATURE_NOTIFICATION_DATA = "SIGNATURE_NOTIFICATION_DATA";
    /**
     * Appended to each downloaded file name, so downloads sit beside the installed files; the
     * SignatureDb install calls later receive the same suffix to pick them up.
     */
    private static final String UPDATE_SUFFIX = ".upd";
    static final int RESEST_TRAIL_STATUS_ON_LOGIN_LIMIT_EXTENDED_DAYS = 80;
    private static final String VERSION_FILE = "version.sig";
    private static final String SIGNATURE_DIFF_FILE = "difflist.sig";
    private String workingDirectory = "";
    /**
     * Null until execute or checkForSignaturesUpdate parses a server version; empty string when
     * that version does not match the expected pattern.
     */
    private String version;

    public Signatures(String workingDirectory) {
        this.workingDirectory = workingDirectory;
    }

    /**
     * Returns the code from Files.confirmUpdate, or from loadSignatureFiles when a download is
     * needed; 3 is sent when the server version equals the stored one.
     */
    public int execute(String username, String password, int screenDpi, Locale currentLocale, String apkVersion,
                       InterfaceClientIdentifier interfaceClientIndetifier) {
        Preferences preferences = new Preferences();
        String component = Component.SIGNATURES;

        if (preferences.isConnectedToMMS()) {
            component = Component.BUSINESS_SIGNATURES;
        }

        // A free update takes precedence over the business component chosen above, and from here
        // on username holds the default free user, so the later isFreeUpdate checks in this method
        // see that user.
        if (isFreeUpdate(username)) {
            component = Component.SIGNATURES_FREE;
            username = preferences.getAvFreeDefaultUser();
            password = preferences.getAvFreeDefaultPassword();
            if (!preferences.isGoogleFreemium()) {
                // Trial state 4 is set before the request; for paid accounts it is turned back
                // into 2 once the request succeeds.
                preferences.setTrialState(4);
            }
        }

        ServerConnection.Login login = new ServerConnection.Login(username, password);
        ServerConnection connection = new ServerConnection(login);

        //request update info
        ServerConnection.Response<UpUpdate.UpdateInfoResult> response = UpdateInfo.execute(connection, username, password, component, LanguageCode.get(currentLocale), screenDpi, apkVersion, interfaceClientIndetifier);
        String baseUri = null;
        String shaBaseUri = null;
        // Stored before the error check, so a management URL in the result is kept even when the
        // combined code reports a failure.
        if (response.getResult().getManageDevicesUrl() != null && !response.getResult().getManageDevicesUrl().isEmpty()) {
            preferences.setDeviceManagementUrl(response.getResult().getManageDevicesUrl());
        }

        // request failed ? return
        if (response.getCombinedCode() != 0) {
            if (!isFreeUpdate(username)) {
                updateLoginLimitOnExpiredOrInvalid(response.getCombinedCode());
            }
            return Files.confirmUpdate(connection, response.getCombinedCode(), component, "");
        }

        // request succeeded -> evtl. get basedownloaduri
        if ((response.getCombinedCode() == 0)) {
            baseUri = response.getResult().getDownloadUri();
            shaBaseUri = response.getResult().getShaDataDownloadUri();
        }

        String productVersion = response.getResult().getVersion();
        // matches() must cover the whole string, and replaceAll keeps only group 1; e.g.
        // "sig_T_1.2_(abc)" gives "T_1.2", "sig_1.2_(abc)" gives "1.2", and anything else gives
        // "".
        this.version = productVersion.matches("[^_]+_((?:T_)?[^_]+)_\\(([^\\)]+)\\)") ? productVersion.replaceAll("[^_]+_((?:T_)?[^_]+)_\\(([^\\)]+)\\)", "$1") : "";
        preferences.setProductId(response.getResult().getProductId());
        if (!isFreeUpdate(username)) {
            if (preferences.getTrialState() == 4) {
                preferences.setTrialState(2);
            }
        }
        // A download is forced when the local database still reports format 38, even if the
        // version string is unchanged.
        if (isOldSignatureInUse() || !productVersion.equals(preferences.getSignatureVersion())) {
            if (!isFreeUpdate(username)) {
                preferences.setLoginAllowedToUpdateLicence(response.getCombinedCode() == 5712 ? false : true);
                // The expiration date in the result becomes the new login limit before the files
                // are fetched.
                Application.updateLoginLimit(Application.getLoginLimitFromString(response.getResult().getExpirationDate()));
            }
            return loadSignatureFiles(connection, component, baseUri, shaBaseUri, productVersion);
        }

        // Same version: only the timestamp, the outdated notification and a confirmation with code
        // 3 remain.
        preferences.setLastSignatureUpdate(System.currentTimeMillis());

        updateSigsOutdatedNotification();
        // version equals DB version
        return Files.confirmUpdate(connection, 3, component, "");
    }

    /**
     * Reads the version from the signature database in workingDirectory, not from preferences.
     */
    private boolean isOldSignatureInUse() {
        SignatureDb mDb = new SignatureDb(new File(workingDirectory));
        return mDb.getSignatureVersion() == 38;
    }

    /**
     * Same request flow as execute, but the apk version comes from preferences, the device URL is
     * not stored, format 38 is not checked, and a differing version returns 6 without downloading
     * or confirming anything.
     */
    public int checkForSignaturesUpdate(String username, String password, int screenDpi, Locale locale,
                                        InterfaceClientIdentifier interfaceClientIdentifier) {
        Preferences preferences = new Preferences();
        String component = Component.SIGNATURES;

        if (preferences.isConnectedToMMS()) {
            component = Component.BUSINESS_SIGNATURES;
        }

        if (isFreeUpdate(username)) {
            component = Component.SIGNATURES_FREE;
            username = preferences.getAvFreeDefaultUser();
            password = preferences.getAvFreeDefaultPassword();

            if (!preferences.isGoogleFreemium()) {
                preferences.setTrialState(4);
            }
        }

        ServerConnection.Login login = new ServerConnection.Login(username, password);

        ServerConnection connection = new ServerConnection(login);

        //request update info
        String apkVersion = preferences.getLastProcessedSoftwareUpdateVersion();
        ServerConnection.Response<UpUpdate.UpdateInfoResult> response = UpdateInfo.execute(connection, username, password,
                component, LanguageCode.get(locale), screenDpi, apkVersion, interfaceClientIdentifier);


        if (response.getCombinedCode() != 0) {
            if (!isFreeUpdate(username)) {
                updateLoginLimitOnExpiredOrInvalid(response.getCombinedCode());
            }

            return Files.confirmUpdate(connection, response.getCombinedCode(), component, "");
        }

        String productVersion = response.getResult().getVersion();
        this.version = productVersion.matches("[^_]+_((?:T_)?[^_]+)_\\(([^\\)]+)\\)") ? productVersion.replaceAll("[^_]+_((?:T_)?[^_]+)_\\(([^\\)]+)\\)", "$1") : "";
        preferences.setProductId(response.getResult().getProductId());
        if (!isFreeUpdate(username)) {
            if (preferences.getTrialState() == 4) {
                preferences.setTrialState(2);
            }
        }

        if (!productVersion.equals(preferences.getSignatureVersion())) {
            return 6;
        }

        preferences.setLastSignatureUpdate(System.currentTimeMillis());
        updateSigsOutdatedNotification();

        return Files.confirmUpdate(connection, 3, component, "");
    }

    /**
     * Steps run in order: version file, diff list, choice between one diff archive and the full
     * file list, optional whl file, each signature file with its hash check, then storing the
     * version, confirming, installing and logging. SIGNATUES_ROOT is the component name.
     */
    private int loadSignatureFiles(ServerConnection connection, final String SIGNATUES_ROOT, String baseUri,
                                   String shaBaseUri, String version) {

        //request files
        String[] requestFiles = {baseUri, shaBaseUri};
        String[] responseFiles = {};
        ServerRequest.Result result = null;

        // The listing is fetched once from baseUri, and every later search runs against it.
        String[] listing = Files.getList(connection, baseUri, workingDirectory);

        //version file
        responseFiles = Files.search(listing, VERSION_FILE, null);
        String localSignatureVersionFile = (workingDirectory + SLASH + VERSION_FILE) + UPDATE_SUFFIX;
        result = Files.download(connection, requestFiles, responseFiles, localSignatureVersionFile);
        // A failed version file aborts the run with the server status, whereas a failed diff list
        // below only disables the diff path.
        if (!result.isValidResponse()) {
            return Files.confirmUpdate(connection, result.getServerStatusCode(), SIGNATUES_ROOT, "");
        }

        //diff-file
        responseFiles = Files.search(listing, SIGNATURE_DIFF_FILE, null);
        String localDiffListFile = workingDirectory + SLASH + SIGNATURE_DIFF_FILE + UPDATE_SUFFIX;
        ServerRequest.Result diffListResult = Files.download(connection, requestFiles, responseFiles, localDiffListFile);
        boolean diffAvailable = diffListResult.isValidResponse();

        // diff updates
        SignatureDb db = new SignatureDb(new File(workingDirectory));
        ArrayList<SignaturesVersion.SigFile> signatureUpdateFiles = new ArrayList<SignaturesVersion.SigFile>();
        // The downloaded version file names the diff archive that matches the local database.
        String signatureVersionUpdate = db.getDiffUpdateFileName(VERSION_FILE + UPDATE_SUFFIX);
        SignaturesVersion.SigFile diffFile = null;

        if (diffAvailable) {
            // Null when the database offers no diff for this version, which makes the code fall
            // back to the full file list.
            diffFile = db.getDiffUpdateFileInfo(signatureVersionUpdate, SIGNATURE_DIFF_FILE + UPDATE_SUFFIX);

            String pathToDiffFile = workingDirectory + SIGNATURE_DIFF_FILE + UPDATE_SUFFIX;
            File file = new File(pathToDiffFile);
            if (!file.delete()) {
                Log.debug(Flow.UPDATE, getClass(), "Could not delete file: " + workingDirectory + signatureVersionUpdate + UPDATE_SUFFIX);
            }
        }

        // True selects the full install via installSigUpdate; false means a single diff archive is
        // downloaded and extracted.
        boolean newSignaturesAreDifferentForSameFilename = true;
        if (diffFile != null) {
            newSignaturesAreDifferentForSameFilename = false;
            signatureUpdateFiles.add(diffFile);
        } else {
            signatureUpdateFiles = db.getUpdateFileList(VERSION_FILE + UPDATE_SUFFIX);
        }

        // no update file list available
        if (signatureUpdateFiles == null) {
            return Files.confirmUpdate(connection, 3, SIGNATUES_ROOT, "");
        }

        //whl.sig file
        if (Files.contains(listing, SignatureDb.SIG_FILE_WHL)) {
            responseFiles = Files.search(listing, SignatureDb.SIG_FILE_WHL, null);
            String localWhlFile = workingDirectory + SLASH + responseFiles[0] + UPDATE_SUFFIX;
            result = Files.download(connection, requestFiles, responseFiles, localWhlFile);
            if (result.getServerStatusCode() != 0) {
                return Files.confirmUpdate(connection, result.getServerStatusCode(), SIGNATUES_ROOT, "");
            }
        }

        //sig files
        for (SignaturesVersion.SigFile sigFile : signatureUpdateFiles) {
            responseFiles = Files.search(listing, sigFile.getName(), null);

            String localUpdFile = workingDirectory + SLASH + sigFile.getName() + UPDATE_SUFFIX;
            result = Files.download(connection, requestFiles, responseFiles, localUpdFile);
            if (result.getServerStatusCode() != 0) {
                return Files.confirmUpdate(connection, result.getServerStatusCode(), SIGNATUES_ROOT, "");
            }

            // The server hash is a long turned into a string; both sides are lowercased and the
            // file's MD5 only has to contain it, otherwise -6 is confirmed and returned.
            String md5HashFromServer = Hashes.longHashToString(sigFile.getHash()).toLowerCase();
            String md5HashOfDownloadedFile = Hashes.calculateMD5(localUpdFile).toLowerCase();
            if (!md5HashOfDownloadedFile.contains(md5HashFromServer)) {
                return Files.confirmUpdate(connection, -6, SIGNATUES_ROOT, "");
            }
        }

        // create preferences manager
        Preferences preferences = new Preferences();
        // The version is stored and confirmed before installing, so a failed diff extraction must
        // clear it again; the empty stored version then differs from the server version on the
        // next run and forces a fresh download.
        preferences.setSignatureVersion(version);
        ////////////////////////////////////////confirm to server
        ConfirmUpdate.execute(connection, SIGNATUES_ROOT, version);

        // 2 reports a successful install and -7 a diff archive that could not be extracted.
        int updateResult = 2;

        if (newSignaturesAreDifferentForSameFilename) {
            db.installSigUpdate(UPDATE_SUFFIX);
        } else {
            db.installWhlUpdate(UPDATE_SUFFIX);
            boolean successfullyExtractedZipArchive = db.installDiffSigUpdate(signatureVersionUpdate + UPDATE_SUFFIX);
            if (!successfullyExtractedZipArchive) {
                preferences.setSignatureVersion("");
                // Falls back to the signature files from the raw resources.
                db.switchBackToSigFilesFromRawResources(UPDATE_SUFFIX);
                updateResult = -7;
            } else {
                // The extracted diff archive is deleted afterwards; a failed delete is only
                // logged.
                String pathToDiffFile = workingDirectory + signatureVersionUpdate + UPDATE_SUFFIX;
                File file = new File(pathToDiffFile);
                if (!file.delete()) {
                    Log.debug(Flow.UPDATE, getClass(), "Could not delete file: " + workingDirectory + signatureVersionUpdate + UPDATE_SUFFIX);
                }
            }
        }

        // The log event carries the parsed short version, while confirmUpdate receives the full
        // product version.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put(WRITE_LOG_ENTRY_STATE, updateResult);
        map.put(WRITE_LOG_ENTRY_VERSION, this.version);
        de.melteza.um.Module.getEventListener().onEvent(WRITE_LOG_ENTRY_EVENT, map);

        preferences.setLastSignatureUpdate(System.currentTimeMillis());

        updateSigsOutdatedNotification();

        // build result value from results
        return Files.confirmUpdate(connection, updateResult, SIGNATUES_ROOT, version);
    }

    /**
     * Sends the Event {@value SIGNATURE_NOTIFICATION_EVENT} - to fire an action
     * from outside of this module.
     * <br/>
     * The event data tells whether the current signatures are older than
     * {@value SIGS_OUTDATED_DAYS} days, measured from the later of the signature
     * file date and the last signature update.
     */
    private void updateSigsOutdatedNotification() {
        Preferences prefs = new Preferences();

        long todayMS = new Date().getTime();
        Date certDate;
        SignatureDb mDb = new SignatureDb(new File(workingDirectory));
        Date signatureFileDate = mDb.getSignatureFileDate();
        // The later of the signature file date and the last recorded update counts as the
        // signature date.
        if (signatureFileDate.before(new Date(prefs.getLastSignatureUpdate())))
            certDate = new Date(prefs.getLastSignatureUpdate());
        else
            certDate = signatureFileDate;

        long certDateMS = certDate.getTime();
        // The long cast avoids int overflow: 28 * 86400000 = 2,419,200,000, which is above
        // Integer.MAX_VALUE (2,147,483,647).
        long sigsIntervallMS = (long) SIGS_OUTDATED_DAYS * ONE_DAY_MILLISECONDS;
        boolean hasOutdatedSigs = false;

        // Strictly greater, so signatures exactly 28 days old still count as current.
        if (todayMS - certDateMS > sigsIntervallMS)
            hasOutdatedSigs = true;

        // Without a registered listener the result is computed but not sent.
        if (de.melteza.um.Module.getEventListener() != null) {
            HashMap<String, Object> eventData = new HashMap<String, Object>();
            eventData.put(SIGNATURE_NOTIFICATION_DATA, hasOutdatedSigs);
            de.melteza.um.Module.getEventListener().onEvent(SIGNATURE_NOTIFICATION_EVENT, eventData);
        }
    }

    /**
     * Only combined codes 5712, 5715 and 5703 change anything; the others leave preferences
     * untouched.
     */
    private void updateLoginLimitOnExpiredOrInvalid(int combinedErrorCode) {
        Preferences preferences = new Preferences();
        if (combinedErrorCode == 5712 || combinedErrorCode == 5715 || combinedErrorCode == 5703) {
            // A missing or future limit is set to one day ago, so the next isFreeUpdate call sees
            // an expired limit and, with a stored username, uses the free component.
            if (preferences.getLoginLimit() == null || preferences.getLoginLimit().after(new Date())) {
                preferences.setLoginLimit(new Date(System.currentTimeMillis() - ONE_DAY_MILLISECONDS));
            }
            if (preferences.isGoogleFreemium()) {
                preferences.setTrialState(4);
            }
        }
    }

    /**
     * Null before any check has run, and empty when the server version did not match the pattern.
     */
    public String getServerVersion() {
        return version;
    }

    private boolean isFreeUpdate(String username) {
        Preferences preferences = new Preferences();

        // Freemium and business installs count as free only when already using the default free
        // user.
        if ((preferences.isGoogleFreemium() || preferences.isBusiness()) && username.equals(preferences.getAvFreeDefaultUser())) {
            return true;
        } else {
            // Otherwise an update is free when the login limit has passed and a decrypted username
            // is stored.
            return (preferences.getLoginLimit() != null && new Date().after(preferences.getLoginLimit())) && !preferences.getDecryptedUsername().equals("");
        }
    }
}
