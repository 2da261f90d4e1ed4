/*
 * Checks the update server for a newer build of the app, downloads its APK, and keeps the stored
 * login limit and trial state in line with the licence data the server returns. execute asks
 * UpdateInfo for the server build and compares it with the installed one. It then uses Files to
 * pick the APK from the file list, download it into the target directory and raise
 * INSTALL_APP_EVENT, passing each exit code through Files.confirmUpdate. checkForProgramUpdate
 * only reports whether an update exists, publishes feature flags and feeds the expiration date
 * into updateLoginLimit. Both methods share Preferences and the static version-check switch.
 */
package de.melteza.um.update;

import de.melteza.um.Module;
import de.melteza.um.connection.ServerConnection;
import de.melteza.um.connection.ServerRequest;
import de.melteza.um.interfaces.InterfaceClientIdentifier;
import de.melteza.um.protobuf.UpUpdate;
import de.melteza.um.requests.update.UpdateInfo;
import de.melteza.um.utils.Component;
import de.melteza.um.utils.LanguageCode;
import de.melteza.um.utils.Preferences;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

public class Application
{
    /**
     * Event names and data keys handed to the Module event listener: the FEATURE_FLAGS pair
     * carries the server's feature flags, and the INSTALL_APP pair carries the downloaded file
     * name.
     */
    public static final String FEATURE_FLAGS_DATA = "FEATURE_FLAGS_DATA";
    public static final String FEATURE_FLAGS_EVENT = "FEATURE_FLAGS_EVENT";
    public static final String INSTALL_APP_DATA = "INSTALL_APP_DATA";
    public static final String INSTALL_APP_EVENT = "INSTALL_APP_EVENT";

    /**
     * Extension of the login limit, in whole days, that must be exceeded before updateLoginLimit
     * resets the trial state; an extension of exactly 80 days does not count.
     */
    private static final int RESEST_TRAIL_STATUS_ON_LOGIN_LIMIT_EXTENDED_DAYS = 80;
    /**
     * 86,400,000 fits in an int. It is promoted to long wherever it meets a millisecond timestamp.
     */
    private static final int ONE_DAY_MILLISECONDS = 24 * 60 * 60 * 1000;
    private static final String APK_SUFFIX = ".apk";

    /**
     * Static, so once setDeactivateApkVersionCheck runs, every instance treats any server version
     * as newer; no shown code sets it back.
     */
    private static boolean deactivateVersionCheck = false;

    /**
     * Temporary list and XML downloads go here, the APK goes into targetDirectory, and sdkVersion
     * is the device level that is compared with the update's minimum SDK.
     */
    private String workingDirectory;
    private int sdkVersion;
    private String packageName;
    private String targetDirectory;

    public Application(String workingDirectory, String targetDirectory, int sdkVersion, String packageName)
    {
        this.workingDirectory = workingDirectory;
        this.sdkVersion = sdkVersion;
        this.packageName = packageName;
        this.targetDirectory = targetDirectory;
    }

    /**
     * Returns the code handed to Files.confirmUpdate, which every exit calls. That code is -2 for
     * an invalid response and the server error when it is non-zero. It is the combined code when
     * nothing is newer, -1 when the SDK level or target path is unusable, and the download status
     * on failure. It is 1 on success, including when justCheck skips the download.
     */
    public int execute(String username, String password, String updateId, String version, int errorCode, String oldServerVersion, Locale locale, InterfaceClientIdentifier clientIdentifier, boolean justCheck)
    {

        final ServerConnection.Login login = new ServerConnection.Login(username, password);
        final ServerConnection serverConnection = new ServerConnection(login);

        ServerConnection.Response<UpUpdate.UpdateInfoResult> serverResult = UpdateInfo.execute(serverConnection, username, password, updateId, LanguageCode.get(locale), errorCode, version, clientIdentifier);

        if (!serverResult.isValidResponse())
        {
            return Files.confirmUpdate(serverConnection, -2, updateId, "");
        }

        if (serverResult.getResult().getError() != 0)
        {
            return Files.confirmUpdate(serverConnection, serverResult.getResult().getError(), updateId, "");
        }

        String version2 = serverResult.getResult().getVersion();
        // Keeps the middle field of a version string shaped like name_x.y.z_(build):
        // abc_1.2.3_(45) yields 1.2.3. A non-matching string leaves serverVersion null, which
        // isServerVersionNewer treats as not newer.
        String serverVersion = version2.matches("[^_]+_([^_]+)_\\(([^\\)]+)\\)") ? version2.replaceAll("[^_]+_([^_]+)_\\(([^\\)]+)\\)", "$1") : null;

        Preferences preferences = new Preferences();
        preferences.setProductId(serverResult.getResult().getProductId());

        // Also stops when the full server string equals the one the caller passes as already
        // processed.
        if (!isServerVersionNewer(version, serverVersion) || version2.equals(oldServerVersion))
        {
            // No newer version available.
            return Files.confirmUpdate(serverConnection, serverResult.getCombinedCode(), updateId, "");
        }

        // appShaURI is the base for updateinfo.xml, the file lists and files fetched by name;
        // fileBaseURI is the base for hash-named files.
        String appShaURI = serverResult.getResult().getDownloadUri();
        String fileBaseURI = serverResult.getResult().getShaDataDownloadUri();

        // Check the target SDK level. We only download apps with a by SDK level < Integer.MAX_VALUE
        int targetSDKLevel = Files.getTargetLevel(serverConnection, appShaURI, this.workingDirectory);

        // MAX_TARGET_LEVEL means updateinfo.xml could not be read or had no minSdkVersion, so the
        // update ends with -1.
        if (targetSDKLevel == Files.MAX_TARGET_LEVEL)
        {
            return Files.confirmUpdate(serverConnection, -1, updateId, "");
        }

        // A build that needs a higher SDK than the device is recorded as processed, but execution
        // still continues to the download below.
        if (targetSDKLevel > this.sdkVersion) // remember non supported api level
        {
            preferences.setLastProcessedSoftwareUpdateVersion(version2);
        }

        // The list is null when neither list file could be fetched; search then falls back to an
        // entry named after the package APK, so fileList[0] is always set.
        String[] appShaList = Files.getList(serverConnection, appShaURI, this.workingDirectory);
        String[] fileList = Files.search(appShaList, this.packageName + APK_SUFFIX, APK_SUFFIX);

        String localFileName = this.targetDirectory + File.separator + fileList[0];

        final ServerRequest.Result result;
        if (!justCheck)
        {
            // Rejects server-supplied names such as ../x.apk that resolve outside targetDirectory
            // before anything is written.
            if (!isInsideDirectory(this.targetDirectory, localFileName))
            {
                return Files.confirmUpdate(serverConnection, -1, updateId, "");
            }

            // Files.download picks between the two base URIs by the length of the entry's hash.
            result = Files.download(serverConnection, new String[]{appShaURI, fileBaseURI}, fileList, localFileName);

            if (!result.isValidResponse())
            {
                return Files.confirmUpdate(serverConnection, result.getServerStatusCode(), updateId, "");
            }
            else if (this.packageName != null && !result.getFileName().trim().endsWith("/" + packageName + Application.APK_SUFFIX))
            {
                // A saved file that does not end in /<packageName>.apk marks this version as
                // processed, and the download status is returned.
                preferences.setLastProcessedSoftwareUpdateVersion(version2);
                return Files.confirmUpdate(serverConnection, result.getServerStatusCode(), updateId, "");
            }

            // Installing is left to the event listener; only the file path is passed on.
            HashMap<String, Object> data = new HashMap<>();
            data.put(Application.INSTALL_APP_DATA, result.getFileName());
            Module.getEventListener().onEvent(Application.INSTALL_APP_EVENT, data);
        }

        // With justCheck the method also ends here, reporting 1 and the server version without
        // downloading.
        return Files.confirmUpdate(serverConnection, 1, updateId, version2);
    }

    /**
     * Compares canonical paths, which resolve . and .. segments. The trailing separator on the
     * prefix stops /a/bc from matching base /a/b, and the length test rejects the directory
     * itself. An IOException while resolving counts as outside.
     */
    private static boolean isInsideDirectory(String directory, String path)
    {
        try
        {
            String base = new File(directory + File.separator).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            String prefix = base.endsWith(File.separator) ? base : base + File.separator;
            return target.startsWith(prefix) && target.length() > prefix.length();
        }
        catch (IOException e)
        {
            return false;
        }
    }

    /**
     * Reports update and licence status without downloading. The status is -1 for missing
     * credentials, and -2 or -1337 for an invalid response with or without a body. It is 1 when a
     * newer build exists, 5725 when the server sent a manage-devices URL, and otherwise the server
     * error code. minSdk is Integer.MAX_VALUE except in the update case.
     */
    public AppUpdateResult checkForProgramUpdate(String mdmLogin, String mdmCode, String version, int errorCode, String oldServerVersion, Locale locale, InterfaceClientIdentifier idMapInstallationCode)
    {
        String serverVersion = null;

        if (mdmLogin == null || mdmCode == null || mdmLogin.isEmpty() || mdmCode.isEmpty())
        {
            return new AppUpdateResult(-1, null, false, Integer.MAX_VALUE);
        }

        ServerConnection.Login login = new ServerConnection.Login(mdmLogin, mdmCode);
        ServerConnection serverConnection = new ServerConnection(login);

        Preferences preferences = new Preferences();
        // The free default user gets the free signatures component, an MMS-connected install gets
        // the business app, and everyone else gets the app.
        String targetId =
                mdmLogin.equals(preferences.getAvFreeDefaultUser())
                        ? Component.SIGNATURES_FREE
                        : preferences.isConnectedToMMS()
                            ? Component.BUSINESS_APP
                            : Component.APP;

        ServerConnection.Response<UpUpdate.UpdateInfoResult> serverResult = UpdateInfo.execute(serverConnection, mdmLogin, mdmCode, targetId, LanguageCode.get(locale), errorCode, oldServerVersion, idMapInstallationCode);

        UpUpdate.UpdateInfoResult updateInfoResult = serverResult.getResult();

        // An invalid response can still carry a body; in that case its URL and app-store flag are
        // kept.
        if (!serverResult.isValidResponse())
        {
            if (updateInfoResult != null)
            {
                return new AppUpdateResult(-2, updateInfoResult.getManageDevicesUrl(), updateInfoResult.getShowAppStore(), Integer.MAX_VALUE);
            }
            return new AppUpdateResult(-1337, null, false, Integer.MAX_VALUE);
        }

        // Feature flags are published before any version or licence handling, so listeners receive
        // them even when no update follows.
        if (updateInfoResult != null)
        {
            HashMap<String, Object> data = new HashMap<>();
            data.put(Application.FEATURE_FLAGS_DATA, updateInfoResult.getFeatureFlags());
            Module.getEventListener().onEvent(Application.FEATURE_FLAGS_EVENT, data);
        }

        String version2 = updateInfoResult.getVersion();
        if (version2.matches("[^_]+_([^_]+)_\\(([^\\)]+)\\)"))
        {
            serverVersion = version2.replaceAll("[^_]+_([^_]+)_\\(([^\\)]+)\\)", "$1");
        }

        String expirationDateString = updateInfoResult.getExpirationDate();

        preferences.setProductId(updateInfoResult.getProductId());

        // Read before the error check so that a found update can report its minimum SDK; the value
        // is Files.MAX_TARGET_LEVEL when it cannot be read.
        int targetSDKLevel = Files.getTargetLevel(serverConnection, updateInfoResult.getDownloadUri(), this.workingDirectory);

        if (updateInfoResult.getError() == 0)
        {
            // The free default user's expiration date never changes the stored login limit.
            if (!mdmLogin.equals(preferences.getAvFreeDefaultUser()))
            {
                preferences.setLoginAllowedToUpdateLicence(true);
                // An empty or unparseable date yields null, which updateLoginLimit treats as a
                // limit that never expires.
                Application.updateLoginLimit(Application.getLoginLimitFromString(expirationDateString));
            }

            if (isServerVersionNewer(version, serverVersion) && !version2.equals(oldServerVersion))
            {
                // a new update is available
                return new AppUpdateResult(1, updateInfoResult.getManageDevicesUrl(), updateInfoResult.getShowAppStore(), targetSDKLevel);
            }
        }
        else
        {
            // Error 5713 updates the licence as success does, but it never reports an update.
            if (updateInfoResult.getError() == 5713)
            {
               preferences.setLoginAllowedToUpdateLicence(true);
               Application.updateLoginLimit(Application.getLoginLimitFromString(expirationDateString));
            }
            else
            {
                updateLoginLimitOnExpiredOrInvalid(updateInfoResult.getError());
            }
        }

        // A manage-devices URL replaces both the no-update result and any server error with status
        // 5725.
        if (updateInfoResult.hasManageDevicesUrl())
        {
            return new AppUpdateResult(5725, updateInfoResult.getManageDevicesUrl(), updateInfoResult.getShowAppStore(), Integer.MAX_VALUE);
        }

        return new AppUpdateResult(updateInfoResult.getError(), updateInfoResult.getManageDevicesUrl(), updateInfoResult.getShowAppStore(), Integer.MAX_VALUE);
    }

    /**
     * Drops every non-digit and reads the first eight digits as year, month and day. It returns
     * local midnight of the following day. GregorianCalendar carries the overflow, so the last day
     * of a month rolls over to the first of the next. Null, empty, fewer than eight digits or any
     * other failure give null.
     */
    public static Date getLoginLimitFromString(String stringDate)
    {
        Date loginLimitDate = null;

        if (stringDate != null && !stringDate.isEmpty())
        {
            try
            {
                stringDate = stringDate.replaceAll("\\D", "");
                int year = Integer.parseInt(stringDate.substring(0, 4));
                int month = Integer.parseInt(stringDate.substring(4, 6));
                int day = Integer.parseInt(stringDate.substring(6, 8));

                // Calendar months are zero-based, hence month - 1.
                GregorianCalendar gCal = new GregorianCalendar(year, (month - 1), day);
                gCal.add(Calendar.DAY_OF_MONTH, 1);

                loginLimitDate = gCal.getTime();
            }
            catch (Exception conversionException)
            {
                loginLimitDate = null;
            }
        }

        return loginLimitDate;
    }

    /**
     * Only for errors 5712, 5715 and 5703, forces the stored limit into the past. A missing or
     * future limit becomes now minus one day, while a limit already in the past keeps its date.
     * Google freemium installs also get trial state 4.
     */
    private void updateLoginLimitOnExpiredOrInvalid(int error)
    {
        Preferences preferences = new Preferences();

        if (error == 5712 || error == 5715 || error == 5703)
        {
            if (preferences.getLoginLimit() == null || preferences.getLoginLimit().after(new Date()))
            {
                preferences.setLoginLimit(new Date(System.currentTimeMillis() - ONE_DAY_MILLISECONDS));
            }

            if (preferences.isGoogleFreemium())
            {
                preferences.setTrialState(4);
            }
        }
    }

    /**
     * Merges a new limit into Preferences. Null means no expiry: a stored limit is cleared, or the
     * limit becomes Date(Long.MAX_VALUE) if none was stored, and either way the trial resets. A
     * first non-null limit is stored without a reset. A changed limit is stored and resets the
     * trial only when it moves more than 80 whole days later: 100 days resets, 80 does not, and an
     * earlier date never does.
     */
    public static void updateLoginLimit(Date newLoginLimit)
    {
        Preferences preferences = new Preferences();
        boolean trialStatusResetNecessary = false;

        if (preferences.getLoginLimit() == null && newLoginLimit != null)
        {
            preferences.setLoginLimit(newLoginLimit);
        }
        else if (newLoginLimit == null)
        {
            // never expires
            trialStatusResetNecessary = true;
            if (preferences.getLoginLimit() != null)
            {
                preferences.setLoginLimit(null);
            }
            else
            {
                preferences.setLoginLimit(new Date(Long.MAX_VALUE));
            }
        }
        else if (!newLoginLimit.equals(preferences.getLoginLimit()))
        {
            if (preferences.getLoginLimit() == null)
            {
                preferences.setLoginLimit(newLoginLimit);
            }
            else
            {
                if (newLoginLimit.after(preferences.getLoginLimit())
                        && (((newLoginLimit.getTime() - preferences.getLoginLimit().getTime()) / ONE_DAY_MILLISECONDS) > RESEST_TRAIL_STATUS_ON_LOGIN_LIMIT_EXTENDED_DAYS))
                {
                    trialStatusResetNecessary = true;
                }
                preferences.setLoginLimit(newLoginLimit);
            }
        }

        if (trialStatusResetNecessary)
        {
            loginLimitWasExtended();
        }
    }

    /**
     * Trial states 1, 2, 4 and 5 become 3, state 6 becomes 0, and any other value is written back
     * unchanged.
     */
    private static void loginLimitWasExtended()
    {
        Preferences preferences = new Preferences();
        int currentTrialStatus = preferences.getTrialState();
        int updatedTrialStatus = currentTrialStatus;

        if (currentTrialStatus == 1 ||
                currentTrialStatus == 2 ||
                currentTrialStatus == 4 ||
                currentTrialStatus == 5)
        {
            updatedTrialStatus = 3;
        }
        else if (currentTrialStatus == 6)
        {
            updatedTrialStatus = 0;
        }

        // update trail state
        preferences.setTrialState(updatedTrialStatus);
    }


    /**
     * server holds currentVersion and local holds nextVersion. Dot-separated parts are compared up
     * to the first difference: 1.2.3 against 1.2.10 stops at index 2 and compares 3 < 10, giving
     * true. When one is a prefix of the other, the longer one counts as newer, so 1.2 against
     * 1.2.1 is true and equal strings are false. A differing part that is not numeric counts as
     * newer.
     */
    private static boolean isServerVersionNewer(String currentVersion, String nextVersion)
    {
        if (Application.deactivateVersionCheck)
        {
            return true;
        }

        if (currentVersion == null)
        {
            return true;
        }

        if (nextVersion == null)
        {
            return false;
        }

        boolean result;
        String[] server = currentVersion.split("\\.");
        String[] local = nextVersion.split("\\.");

        int sharedLength = Math.min(server.length, local.length);
        int i = 0;
        for (; i < sharedLength; i++)
        {
            if (!server[i].equals(local[i]))
            {
                break;
            }
        }

        if (i >= server.length || i >= local.length)
        {
            result = (i == server.length - 1 && server.length == local.length) ? false : (local.length > server.length);
        }
        else
        {
            try
            {
                int serverSubminor = Integer.valueOf(server[i]);
                int localSubminor = Integer.valueOf(local[i]);

                result = serverSubminor < localSubminor;
            }
            catch (NumberFormatException e)
            {
                result = true;
            }
        }

        return result;
    }

    public static void setDeactivateApkVersionCheck()
    {
        Application.deactivateVersionCheck = true;
    }
}
