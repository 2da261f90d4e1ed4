/*
 * Collects integer status codes as public constants so that results from server requests and local
 * tasks can be compared against named values. The codes form separate groups: subscription states,
 * negative generic errors, small positive success codes, codes the server returns, and combined
 * codes for the app. For example, the deferred registration task compares the server's error field
 * against ErrInvalidLogin, ErrNoUpdateAvailable, OK and ErrLoginExpiredQueryExtension to choose
 * its branch.
 */
package de.melteza.um.response;

public class ServerStatus {
    /**
     * Subscription states use 100 to 105, plus 200 and 300, which keeps them apart from the other
     * groups.
     */
    public static final int SUB_LOGIN_NOT_FOUND = 200;
    public static final int SUB_EXPIRED = 105;
    public static final int SUB_TERMINATED = 104;
    public static final int SUB_TERMINATION_PENDING = 103;
    public static final int SUB_NOT_FOUND = 102;
    public static final int SUB_ERROR = 101;
    public static final int SUB_PENDING = 100;
    public static final int SIB_INTERNAL_SERVER_ERROR = 300;
    /* generic error codes */
    public static final int ERROR = -1;
    /**
     * Generic errors are negative and count down from -1 to -7, so they cannot collide with any
     * server or success code.
     */
    public static final int ERROR_NETWORK = -2;
    public static final int ERROR_NO_AUTH_DATA_ENTERED = -3;
    public static final int ERROR_NOT_ALL_DATA_ENTERED = -4;
    public static final int ERROR_NO_STORAGE_AVAILABLE = -5;
    public static final int ERROR_LOADED_DATA_CORRUPT = -6;
    public static final int ERROR_INSTALL_SIGNATURE_UPDATE = -7;

    public static final int UNKNOWN = -1337;

    /* success codes */
    public static final int APK_WILL_BE_UPDATED = 1;
    public static final int SIG_WAS_UPDATED = 2;
    public static final int UPDATE_NOT_NEEEDED = 3;
    public static final int TEST_AUTH_DATA_SUCCEEDED = 4;
    public static final int APK_UPDATE_IN_PROGRESS = 5;
    public static final int SIGNATURES_WILL_BE_UPDATED = 6;

    /* status codes returned from the server */
    protected static final int Success = 0;
    /**
     * OK has the same value 0 as Success, so a server result of 0 matches either name.
     */
    public static final int OK = 0;

    public static final int ErrLoginIsUnlimited = 5117;
    public static final int ErrInvalidCustomerData = 5118;
    public static int ErrAccountIsOnHold = 5730;
    public static final int ErrInvalidParam = 5701;
    public static final int ErrInvalidKeyFormat = 5702;
    public static final int ErrInvalidLogin = 5703;
    public static final int ErrInvalidKey = 5704;
    public static final int ErrOpenFile = 5705;
    public static final int ErrInvalidInstruction = 5706;
    public static final int ErrLoginDeleted = 5707;
    public static final int ErrInvalidRegNumber = 5708;
    public static final int ErrProductAlreadyRegistered = 5709;
    public static final int ErrOpenDatabase = 5710;
    public static final int ErrDatabaseOperation = 5711;
    public static final int ErrLoginExpired = 5712;
    public static final int ErrNoUpdateAvailable = 5713;
    public static final int ErrSingleUpdateAlreadyUsed = 5714;
    public static final int ErrLoginExpiredQueryExtension = 5715;
    public static final int ErrNoCustomerData = 5716;
    public static final int ErrUpdateNotAllowed = 5721;
    public static final int ErrAuthFailed = 5722;
    public static final int ErrRequestExtension = 5723;
    public static final int ErrComputerIdChanged = 5724;
    public static final int ErrLicenseFault = 5725;
    public static final int ErrNotAllowedInThisCountry = 5726;
    public static final int ErrRegisteredWithExpiredLogin = 5728;
    /* combined error codes for use within this app */
    public static final int ComputerIdChangeSucceeded = 99995;
    public static final int ErrComputerIdChangeFailed = 99996;
    public static final int ErrOrangeLoginExpired = 99997;
    public static final int ErrOrangeLoginInvalid = 99998;
    public static final int ErrTrialAlreadyRegistered = 99999;
    public static final int OrangeUpdateLicenseStateValid = 99994;
    public static final int OrangeUpdateLicenseStateInvalid = 99993;
    public static final int OrangeUpdateLicenseStateExpired = 99992;
    public static final int CertInvalid = 2005;

    /**
     * Four is the digit count of the server codes above. For example, 5703 has four digits, while
     * the combined codes have five.
     */
    public static final int SERVER_ERR_CODE_LENGTH = 4;
}
