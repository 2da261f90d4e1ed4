/*
 * Describes the app's internal database as data. String constants name every table and column, and
 * a static initializer builds one TableDefinition per table from appended ColumnDefinition
 * entries. Each definition is stored in a map keyed by its table name. The map is filled once,
 * when the class is initialized, so every static lookup sees all 23 tables. Callers either take
 * all definitions at once or look one up by its table name; the column constants let code that
 * reads or writes rows share the exact strings used here.
 */
package de.melteza.mobilesecurity.database.core;

import java.util.Collection;
import java.util.HashMap;

/**
 * Description of the tables and columns within the internal database.
 */
public class Schema {

    /**
     * Table names. Each is the key under which its TableDefinition is stored in the map, and is
     * also the name handed to that definition's constructor. All 23 strings are distinct, so no
     * put in the initializer replaces another table. Lookups match the string exactly, so the
     * mixed case of malwareIgnoreList must be kept as written.
     */
    public static final String TAB_REPORTS = "reports";
    public static final String TAB_MDMREQUESTS = "mdmrequests";
    public static final String TAB_PROFILES = "profiles";
    public static final String TAB_EULA = "eula";
    public static final String TAB_SCANCONFIG = "scanconfig";
    public static final String TAB_APPLOCKCONFIG = "applockconfig";
    public static final String TAB_ANTITHEFTCONFIG = "antitheftconfig";
    public static final String TAB_ANTIPHISHINGCONFIG = "antiphishingconfig";
    public static final String TAB_CALLFILTERCONFIG = "callfilterconfig";
    public static final String TAB_INCOMING_BLACKLIST = "incomingblacklist";
    public static final String TAB_OUTGOING_BLACKLIST = "outgoingblacklist";
    public static final String TAB_INCOMING_WHITELIST = "incomingwhitelist";
    public static final String TAB_OUTGOING_WHITELIST = "outgoingwhitelist";
    public static final String TAB_PROTECTEDAPPS = "protectedapps";
    public static final String TAB_LOCKEDLOCATIONS = "lockedlocations";
    public static final String TAB_LOGBLOCKINGS = "logblockings";
    public static final String TAB_MDMPOLICIES = "mdmpolicies";
    public static final String TAB_MDMPOLICYREACTION_ITEM = "mdmpolicyreaction_item";
    public static final String TAB_MDMPOLICY_ITEMS = "mdmpolicyitems";
    public static final String TAB_LOCATION = "locations";
    public static final String TAB_FILTER_GROUP = "filtergroup";
    public static final String TAB_FILTER_LIST = "filterlist";
    public static final String TAB_MALWARE_IGNORE_LIST = "malwareIgnoreList";

    /**
     * Shared by every table. Each definition in the initializer appends COL_ID first, always as
     * INTEGER with three true flags. COL_TAB_NAME is used only by the eula table.
     */
    public static final String COL_ID = "id";
    public static final String COL_TAB_NAME = "name";

    /**
     * Columns of the reports table. The prefix after COL_ groups constants by table, but the
     * values are bare column names. The same string, such as "status" or "profile", therefore
     * recurs in other groups; that is harmless because a name only has to be unique within one
     * table definition.
     */
    public static final String COL_REP_DATE = "date";
    public static final String COL_REP_WARNING = "warning";
    public static final String COL_REP_INFECTION = "infection";
    public static final String COL_REP_MSG = "msg";
    public static final String COL_REP_MSG_ID = "msg_id";
    public static final String COL_REP_MSG_EXTRA = "msg_extra";
    public static final String COL_REP_STATUS = "status";
    public static final String COL_REP_PROFILE = "profile";
    public static final String COL_REP_ERROR = "error";
    public static final String COL_REP_IS_SEND = "isSend";

    /**
     * Columns of the mdmrequests table. In the initializer, queued is appended with false as its
     * third argument, while sent, replied and profile get true.
     */
    public static final String COL_MRQ_TYPE = "type";
    public static final String COL_MRQ_IDENTIFIER = "identifier";
    public static final String COL_MRQ_ACTION = "action";
    public static final String COL_MRQ_QUEUED = "queued";
    public static final String COL_MRQ_STATUS = "status";
    public static final String COL_MRQ_PROFILE = "profile";
    public static final String COL_MRQ_SENT = "sent";
    public static final String COL_MRQ_REPLIED = "replied";

    /**
     * Columns of the profiles table. Every column here, including the TEXT *_config columns, is
     * appended with true as its third argument.
     */
    public static final String COL_PRO_TYPE = "type";
    public static final String COL_PRO_NAME = "name";
    public static final String COL_PRO_PERMISSIONS = "permissions";
    public static final String COL_PRO_PROFILE = "profile";
    public static final String COL_PRO_SCAN_CONFIG = "scan_config";
    public static final String COL_PRO_APPLOCK_CONFIG = "applock_config";
    public static final String COL_PRO_ANTITHEFT_CONFIG = "antitheft_config";
    public static final String COL_PRO_ANTIPHISHING_CONFIG = "antiphishing_config";
    public static final String COL_PRO_CALLFILTER_CONFIG = "callfilter_config";
    public static final String COL_PRO_PRIVACY_CONFIG = "privacy_config";

    /**
     * Columns of the eula table; its name column comes from COL_TAB_NAME rather than from a
     * constant in this group.
     */
    public static final String COL_EUL_CONTENT_TYPE = "content_type";
    public static final String COL_EUL_CONTENT = "content";
    public static final String COL_EUL_LANGUAGE = "language";

    /**
     * The first column of each configuration table (scan, applock, antitheft, antiphishing,
     * callfilter) is stored under the string "configuration". That is the same string used by the
     * configuration columns of the whitelist, blacklist, protected apps, log blockings and filter
     * group tables.
     */
    public static final String COL_SCC_NAME = "configuration";
    public static final String COL_SCC_PERMISSIONS = "permissions";
    public static final String COL_SCC_AUTO_SCAN = "autoscan";
    public static final String COL_SCC_SCAN_PERIOD = "scanperiod";
    public static final String COL_SCC_SCAN_TYPE = "scantype";
    public static final String COL_SCC_ON_INSTALL = "oninstall";
    public static final String COL_SCC_BATTERY_SAVER = "batterysaver";
    public static final String COL_SCC_PLUGGED_ONLY = "pluggedonly";
    public static final String COL_SCC_AUTO_UPDATE = "autoupdate";
    public static final String COL_SCC_UPDATE_PERIOD = "updateperiod";
    public static final String COL_SCC_UPDATE_ONLY_WLAN = "updateonlywlan";

    /**
     * Applock configuration columns. denydefault and protectdefault are the only ones given an
     * explicit default in the initializer.
     */
    public static final String COL_ALC_NAME = "configuration";
    public static final String COL_ALC_PERMISSIONS = "permissions";
    public static final String COL_ALC_ENABLED = "enabled";
    public static final String COL_ALC_DENY_BY_DEFAULT = "denydefault";
    public static final String COL_ALC_PROTECT_BY_DEFAULT = "protectdefault";
    public static final String COL_ALC_PASSWORD = "password";
    public static final String COL_ALC_EMAIL = "email";
    public static final String COL_ALC_QUESTION = "question";
    public static final String COL_ALC_CUSTOMQUESTION = "customquestion";
    public static final String COL_ALC_ANSWER = "answer";

    /**
     * Antitheft configuration columns. In the initializer all of them except id use the
     * two-argument ColumnDefinition constructor.
     */
    public static final String COL_ATC_NAME = "configuration";
    public static final String COL_ATC_PERMISSIONS = "permissions";
    public static final String COL_ATC_LOCATE = "locate";
    public static final String COL_ATC_WIPE = "wipe";
    public static final String COL_ATC_RING = "ring";
    public static final String COL_ATC_MUTE = "mute";
    public static final String COL_ATC_LOCK = "lock";
    public static final String COL_ATC_SETPWD = "setpwd";
    public static final String COL_ATC_SIMLOCK = "simlock";
    public static final String COL_ATC_SIMLOCATE = "simlocate";
    public static final String COL_ATC_PASSWORD = "password";
    public static final String COL_ATC_PHONE = "phone";
    public static final String COL_ATC_EMAIL = "email";

    /**
     * Antiphishing configuration columns. permit and block carry quoted text defaults in the
     * initializer; enabled and wlanonly use the two-argument constructor.
     */
    public static final String COL_APC_NAME = "configuration";
    public static final String COL_APC_PERMISSIONS = "permissions";
    public static final String COL_APC_ENABLED = "enabled";
    public static final String COL_APC_WLAN_ONLY = "wlanonly";
    public static final String COL_APC_PERMIT = "permit";
    public static final String COL_APC_BLOCK = "block";

    /**
     * Call filter configuration columns; incoming and outgoing are TEXT, unknown is BOOLEAN.
     */
    public static final String COL_CFC_NAME = "configuration";
    public static final String COL_CFC_PERMISSIONS = "permissions";
    public static final String COL_CFC_INCOMING = "incoming";
    public static final String COL_CFC_OUTGOING = "outgoing";
    public static final String COL_CFC_UNKNOWN = "unknown";

    /**
     * Incoming blacklist columns. Apart from the prefix, this group has the same strings as the
     * outgoing blacklist group and matches the whitelist groups, plus replytext.
     */
    public static final String COL_IBL_NAME = "name";
    public static final String COL_IBL_STATUS = "status";
    public static final String COL_IBL_NUMBER = "phonenumber";
    public static final String COL_IBL_DISPLAY_NUMBER = "displaynumber";
    public static final String COL_IBL_PERMISSIONS = "permissions";
    public static final String COL_IBL_MESSAGETYPES = "messagetypes";
    public static final String COL_IBL_CONFIGURATION = "configuration";
    public static final String COL_IBL_TIME_PATTERN = "timepattern";
    public static final String COL_IBL_START_TIME = "starttime";
    public static final String COL_IBL_END_TIME = "endtime";
    public static final String COL_IBL_REPLY_TEXT = "replytext";

    /**
     * Outgoing blacklist columns, using the same strings as the incoming blacklist group, so both
     * tables have an identical column layout.
     */
    public static final String COL_OBL_NAME = "name";
    public static final String COL_OBL_STATUS = "status";
    public static final String COL_OBL_NUMBER = "phonenumber";
    public static final String COL_OBL_DISPLAY_NUMBER = "displaynumber";
    public static final String COL_OBL_PERMISSIONS = "permissions";
    public static final String COL_OBL_MESSAGETYPES = "messagetypes";
    public static final String COL_OBL_CONFIGURATION = "configuration";
    public static final String COL_OBL_TIME_PATTERN = "timepattern";
    public static final String COL_OBL_START_TIME = "starttime";
    public static final String COL_OBL_END_TIME = "endtime";
    public static final String COL_OBL_REPLY_TEXT = "replytext";

    /**
     * Filter group columns. In the initializer every column after name and configuration has a
     * default value.
     */
    public static final String COL_FGR_NAME = "name";
    public static final String COL_FGR_CONFIGURATION = "configuration";
    public static final String COL_FGR_START_TIME = "starttime";
    public static final String COL_FGR_END_TIME = "endtime";
    public static final String COL_FGR_SCHEDULE = "schedule";
    public static final String COL_FGR_ACTIVATED = "activated";
    public static final String COL_FGR_LIST_TYPE = "listtype";
    public static final String COL_FGR_LOCATION_ID = "location";
    public static final String COL_FGR_INCOMING = "incoming";
    public static final String COL_FGR_OUTGOING = "outgoing";
    public static final String COL_FGR_SMS = "sms";
    public static final String COL_FGR_BLACKLIST = "blacklist";
    public static final String COL_FGR_TELEPHONE_BOOK = "telephone";
    public static final String COL_FGR_ANONYMUS = "anonymus";

    /**
     * Filter list columns. groupid is the only column here not shared with the whitelist and
     * blacklist groups, and this group has no configuration or time columns.
     */
    public static final String COL_FLI_NAME = "name";
    public static final String COL_FLI_STATUS = "status";
    public static final String COL_FLI_NUMBER = "phonenumber";
    public static final String COL_FLI_DISPLAY_NUMBER = "displaynumber";
    public static final String COL_FLI_PERMISSIONS = "permissions";
    public static final String COL_FLI_MESSAGETYPES = "messagetypes";
    public static final String COL_FLI_GROUP_ID = "groupid";

    /**
     * Incoming whitelist columns. COL_IWL_PATTERN has the same value, "timepattern", as
     * COL_IBL_TIME_PATTERN despite the shorter constant name.
     */
    public static final String COL_IWL_NAME = "name";
    public static final String COL_IWL_STATUS = "status";
    public static final String COL_IWL_NUMBER = "phonenumber";
    public static final String COL_IWL_DISPLAY_NUMBER = "displaynumber";
    public static final String COL_IWL_PERMISSIONS = "permissions";
    public static final String COL_IWL_MESSAGETYPES = "messagetypes";
    public static final String COL_IWL_CONFIGURATION = "configuration";
    public static final String COL_IWL_PATTERN = "timepattern";
    public static final String COL_IWL_START_TIME = "starttime";
    public static final String COL_IWL_END_TIME = "endtime";

    /**
     * Outgoing whitelist columns, using the same strings as the incoming whitelist group.
     */
    public static final String COL_OWL_NAME = "name";
    public static final String COL_OWL_STATUS = "status";
    public static final String COL_OWL_NUMBER = "phonenumber";
    public static final String COL_OWL_DISPLAY_NUMBER = "displaynumber";
    public static final String COL_OWL_PERMISSIONS = "permissions";
    public static final String COL_OWL_MESSAGETYPES = "messagetypes";
    public static final String COL_OWL_CONFIGURATION = "configuration";
    public static final String COL_OWL_PATTERN = "timepattern";
    public static final String COL_OWL_START_TIME = "starttime";
    public static final String COL_OWL_END_TIME = "endtime";

    /**
     * Protected apps columns. Five of them get numeric defaults in the initializer.
     */
    public static final String COL_PRA_NAME = "name";
    public static final String COL_PRA_IDENTIFIER = "identifier";
    public static final String COL_PRA_HASHCODE = "hashcode";
    public static final String COL_PRA_CONFIGURATION = "configuration";
    public static final String COL_PRA_TIME_UNLOCKED = "timeunlocked";
    public static final String COL_PRA_PACKAGE_URL = "packageurl";
    public static final String COL_PRA_STATUS = "status";
    public static final String COL_PRA_PERMISSIONS = "permissions";
    public static final String COL_PRA_LOCK_MODE = "lockmode";
    public static final String COL_PRA_INSTALL_MODE = "installmode";

    /**
     * Locked location columns. starttime and endtime are INTEGER in this table, whereas the
     * whitelist and blacklist tables declare columns with the same names as TEXT.
     */
    public static final String COL_LLO_NAME = "name";
    public static final String COL_LLO_SCHEDULE = "schedule";
    public static final String COL_LLO_STARTTIME = "starttime";
    public static final String COL_LLO_ENDTIME = "endtime";
    public static final String COL_LLO_PROFILETYPE = "profiletype";
    public static final String COL_LLO_ACTIVE = "active";
    public static final String COL_LLO_LOCATION = "location";

    /**
     * Log blockings columns. The table's configuration column has no constant in this group and is
     * named by a literal in the initializer.
     */
    public static final String COL_LBL_NUMBER = "phonenumber";
    public static final String COL_LBL_NAME = "name";
    public static final String COL_LBL_TIMESTAMP = "timestamp";
    public static final String COL_LBL_MESSAGETYPE = "messagetype";
    public static final String COL_LBL_DIRECTION = "direction";
    public static final String COL_LBL_SMS_TEXT = "smstext";

    /**
     * MDM policy columns; policy_id is stored separately from the automatic id column.
     */
    public static final String COL_MPO_POLICY_ID = "policy_id";
    public static final String COL_MPO_PROFILE_NAME = "profile_name";
    public static final String COL_MPO_ETAG = "etag";

    /**
     * MDM policy reaction item columns; every column except wlan_ssid and wlan_password is
     * INTEGER.
     */
    public static final String COL_MRI_POLICY_ID = "policy_id";
    public static final String COL_MRI_PHONE_TYPE = "phone_type";
    public static final String COL_MRI_REQUIRE_ENCRYPTION = "require_encryption";
    public static final String COL_MRI_WLAN_SSID = "wlan_ssid";
    public static final String COL_MRI_WLAN_PASSWORD = "wlan_password";
    public static final String COL_MRI_WLAN_ENCRYPTION = "wlan_encryption";
    public static final String COL_MRI_PROFILE_ID = "profile_id";

    /**
     * MDM policy item columns. In the initializer all are INTEGER, including the *_allowed
     * columns, which do not use the BOOLEAN type.
     */
    public static final String COL_MPI_POLICY_ID = "policy_id";
    public static final String COL_MPI_ROOT_ALLOWED = "root_allowed";
    public static final String COL_MPI_MINIMUM_OS_VERSION = "minimum_os_version";
    public static final String COL_MPI_PASSWORD_STRENGTH = "password_strength";
    public static final String COL_MPI_CAMERA_ALLOWED = "camera_allowed";
    public static final String COL_MPI_CLIPBOARD_ALLOWED = "clipboard_allowed";
    public static final String COL_MPI_FACTORY_RESET_ALLOWED = "factory_reset_allowed";
    public static final String COL_MPI_MICROPHONE_ALLOWED = "microphone_allowed";
    public static final String COL_MPI_MOCK_LOCATIONS_ALLOWED = "mock_locations_allowed";
    public static final String COL_MPI_USB_MEDIAPLAYER_ALLOWED = "usb_mediaplayer_allowed";

    /**
     * Location columns. longitude and latitude are the only REAL columns in the schema.
     */
    public static final String COL_LOC_ADDRESS = "address";
    public static final String COL_LOC_LONGITUDE = "longitude";
    public static final String COL_LOC_LATITUDE = "latitude";
    public static final String COL_LOC_RADIUS = "radius";

    /**
     * Malware ignore list columns. Their values are camel case, unlike most other column names
     * here.
     */
    public static final String COL_MIL_MALWARE_CATEGORY = "malwareCategory";
    public static final String COL_MIL_DETECTION_NAME = "detectionName";
    public static final String COL_MIL_DETECTION_NAME_HASH = "detectionNameHash";
    public static final String COL_MIL_PACKAGE_FILE_NAME = "packageNameOrFileName";
    public static final String COL_MIL_IS_FILE_INFECTION = "isFileInfection";

    /**
     * Map from table name to its definition. It is private and only the static initializer puts
     * entries, so its contents are fixed once the class is initialized. The HashMap itself is not
     * synchronized; concurrent readers rely on the static initializer finishing before first use.
     */
    private static HashMap<String, TableDefinition> tables;

    static {
        // The JVM runs this block exactly once, under its class-initialization lock, before any
        // static method of this class can return. Callers therefore never see a half-filled map.
        tables = new HashMap<>();
        // One local variable is reassigned for every table. Each block must end with its put
        // before the next new TableDefinition; otherwise the earlier definition is never stored
        // and is lost.
        TableDefinition table = new TableDefinition(TAB_REPORTS);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_REP_DATE, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_REP_WARNING, Type.BOOLEAN, false));
        table.append(new ColumnDefinition(COL_REP_INFECTION, Type.BOOLEAN, false));
        table.append(new ColumnDefinition(COL_REP_MSG, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_REP_MSG_ID, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_REP_MSG_EXTRA, Type.TEXT, false));
        // The last argument is a default value passed as a string. Numeric and boolean defaults
        // are unquoted: status and isSend use "0", while error's default is spelled "false".
        table.append(new ColumnDefinition(COL_REP_STATUS, Type.INTEGER, false, false, false, "0"));
        // profile is the only reports column after id appended with true as its third argument.
        table.append(new ColumnDefinition(COL_REP_PROFILE, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_REP_ERROR, Type.BOOLEAN, false, false, false, "false"));
        table.append(new ColumnDefinition(COL_REP_IS_SEND, Type.BOOLEAN, false, false, false, "0"));
        tables.put(TAB_REPORTS, table);

        // mdmrequests definition. The append order here differs from the constant order above:
        // sent and replied come before status.
        table = new TableDefinition(TAB_MDMREQUESTS);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_MRQ_TYPE, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_MRQ_IDENTIFIER, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_MRQ_ACTION, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_MRQ_QUEUED, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_MRQ_SENT, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_MRQ_REPLIED, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_MRQ_STATUS, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_MRQ_PROFILE, Type.TEXT, true));
        tables.put(TAB_MDMREQUESTS, table);

        // profiles definition. All eleven columns are appended with true as the third argument.
        table = new TableDefinition(TAB_PROFILES);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_PRO_PROFILE, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_PRO_TYPE, Type.INTEGER, true));
        table.append(new ColumnDefinition(COL_PRO_NAME, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_PRO_PERMISSIONS, Type.INTEGER, true));
        table.append(new ColumnDefinition(COL_PRO_SCAN_CONFIG, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_PRO_APPLOCK_CONFIG, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_PRO_ANTITHEFT_CONFIG, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_PRO_ANTIPHISHING_CONFIG, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_PRO_CALLFILTER_CONFIG, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_PRO_PRIVACY_CONFIG, Type.TEXT, true));
        tables.put(TAB_PROFILES, table);

        // eula definition; content_type is INTEGER while content and language are TEXT.
        table = new TableDefinition(TAB_EULA);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_TAB_NAME, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_EUL_LANGUAGE, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_EUL_CONTENT_TYPE, Type.INTEGER, true));
        table.append(new ColumnDefinition(COL_EUL_CONTENT, Type.TEXT, true));
        tables.put(TAB_EULA, table);

        // scanconfig definition. scanperiod is INTEGER but updateperiod is TEXT, so code reading
        // the two periods must use different accessors.
        table = new TableDefinition(TAB_SCANCONFIG);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_SCC_NAME, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_SCC_PERMISSIONS, Type.INTEGER, true));
        table.append(new ColumnDefinition(COL_SCC_AUTO_SCAN, Type.BOOLEAN, true));
        table.append(new ColumnDefinition(COL_SCC_SCAN_PERIOD, Type.INTEGER, true));
        table.append(new ColumnDefinition(COL_SCC_SCAN_TYPE, Type.INTEGER, true));
        table.append(new ColumnDefinition(COL_SCC_ON_INSTALL, Type.BOOLEAN, true));
        table.append(new ColumnDefinition(COL_SCC_BATTERY_SAVER, Type.BOOLEAN, true));
        table.append(new ColumnDefinition(COL_SCC_PLUGGED_ONLY, Type.BOOLEAN, true));
        table.append(new ColumnDefinition(COL_SCC_AUTO_UPDATE, Type.BOOLEAN, true));
        table.append(new ColumnDefinition(COL_SCC_UPDATE_PERIOD, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_SCC_UPDATE_ONLY_WLAN, Type.BOOLEAN, true));
        tables.put(TAB_SCANCONFIG, table);

        // applockconfig definition. Only denydefault and protectdefault use the six-argument
        // constructor, each with default "0".
        table = new TableDefinition(TAB_APPLOCKCONFIG);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_ALC_NAME, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_ALC_PERMISSIONS, Type.INTEGER, true));
        table.append(new ColumnDefinition(COL_ALC_ENABLED, Type.BOOLEAN, true));
        table.append(new ColumnDefinition(COL_ALC_DENY_BY_DEFAULT, Type.BOOLEAN, true, false, false, "0"));
        table.append(new ColumnDefinition(COL_ALC_PROTECT_BY_DEFAULT, Type.BOOLEAN, true, false, false, "0"));
        table.append(new ColumnDefinition(COL_ALC_PASSWORD, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_ALC_EMAIL, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_ALC_QUESTION, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_ALC_CUSTOMQUESTION, Type.TEXT, true));
        table.append(new ColumnDefinition(COL_ALC_ANSWER, Type.TEXT, true));
        tables.put(TAB_APPLOCKCONFIG, table);

        // antitheftconfig definition. Every column after id uses the two-argument constructor, so
        // the flags come from whatever that constructor applies rather than from values given
        // here.
        table = new TableDefinition(TAB_ANTITHEFTCONFIG);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_ATC_NAME, Type.TEXT));
        table.append(new ColumnDefinition(COL_ATC_PERMISSIONS, Type.INTEGER));
        table.append(new ColumnDefinition(COL_ATC_LOCATE, Type.BOOLEAN));
        table.append(new ColumnDefinition(COL_ATC_WIPE, Type.BOOLEAN));
        table.append(new ColumnDefinition(COL_ATC_RING, Type.BOOLEAN));
        table.append(new ColumnDefinition(COL_ATC_MUTE, Type.BOOLEAN));
        table.append(new ColumnDefinition(COL_ATC_LOCK, Type.BOOLEAN));
        table.append(new ColumnDefinition(COL_ATC_SETPWD, Type.BOOLEAN));
        table.append(new ColumnDefinition(COL_ATC_SIMLOCK, Type.BOOLEAN));
        table.append(new ColumnDefinition(COL_ATC_SIMLOCATE, Type.BOOLEAN));
        table.append(new ColumnDefinition(COL_ATC_PASSWORD, Type.TEXT));
        table.append(new ColumnDefinition(COL_ATC_PHONE, Type.TEXT));
        table.append(new ColumnDefinition(COL_ATC_EMAIL, Type.TEXT));
        tables.put(TAB_ANTITHEFTCONFIG, table);

        // antiphishingconfig definition; columns are appended in a different order from their
        // constants, with permit and block before enabled and wlanonly.
        table = new TableDefinition(TAB_ANTIPHISHINGCONFIG);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_APC_NAME, Type.TEXT));
        table.append(new ColumnDefinition(COL_APC_PERMISSIONS, Type.INTEGER));
        // Text defaults carry their own single quotes inside the Java string, unlike numeric
        // defaults such as "0". Every TEXT default in this class follows that form: here, and at
        // the filter group schedule and listtype columns.
        table.append(new ColumnDefinition(COL_APC_PERMIT, Type.TEXT, false, false, false, "'reg:.*'"));
        table.append(new ColumnDefinition(COL_APC_BLOCK, Type.TEXT, false, false, false, "'cat:malware'"));
        table.append(new ColumnDefinition(COL_APC_ENABLED, Type.BOOLEAN));
        table.append(new ColumnDefinition(COL_APC_WLAN_ONLY, Type.BOOLEAN));
        tables.put(TAB_ANTIPHISHINGCONFIG, table);

        // callfilterconfig definition, built only from two-argument constructors after id.
        table = new TableDefinition(TAB_CALLFILTERCONFIG);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_CFC_NAME, Type.TEXT));
        table.append(new ColumnDefinition(COL_CFC_PERMISSIONS, Type.INTEGER));
        table.append(new ColumnDefinition(COL_CFC_INCOMING, Type.TEXT));
        table.append(new ColumnDefinition(COL_CFC_OUTGOING, Type.TEXT));
        table.append(new ColumnDefinition(COL_CFC_UNKNOWN, Type.BOOLEAN));
        tables.put(TAB_CALLFILTERCONFIG, table);

        // incomingwhitelist definition. Its layout matches outgoingwhitelist column for column,
        // and matches the blacklist tables apart from their replytext column.
        table = new TableDefinition(TAB_INCOMING_WHITELIST);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_IWL_CONFIGURATION, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_IWL_NAME, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_IWL_DISPLAY_NUMBER, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_IWL_NUMBER, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_IWL_MESSAGETYPES, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_IWL_PERMISSIONS, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_IWL_PATTERN, Type.TEXT, false));
        // starttime and endtime use the two-argument constructor, unlike the surrounding columns,
        // which pass false explicitly.
        table.append(new ColumnDefinition(COL_IWL_START_TIME, Type.TEXT));
        table.append(new ColumnDefinition(COL_IWL_END_TIME, Type.TEXT));
        // status defaults to "0"; it is appended last even though its constant is declared second
        // in the group.
        table.append(new ColumnDefinition(COL_IWL_STATUS, Type.INTEGER, false, false, false, "0"));
        tables.put(TAB_INCOMING_WHITELIST, table);

        // outgoingwhitelist definition, the same sequence as incomingwhitelist built from the OWL
        // constants.
        table = new TableDefinition(TAB_OUTGOING_WHITELIST);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_OWL_CONFIGURATION, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_OWL_NAME, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_OWL_DISPLAY_NUMBER, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_OWL_NUMBER, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_OWL_MESSAGETYPES, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_OWL_PERMISSIONS, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_OWL_PATTERN, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_OWL_START_TIME, Type.TEXT));
        table.append(new ColumnDefinition(COL_OWL_END_TIME, Type.TEXT));
        table.append(new ColumnDefinition(COL_OWL_STATUS, Type.INTEGER, false, false, false, "0"));
        tables.put(TAB_OUTGOING_WHITELIST, table);

        // incomingblacklist definition. It has the same columns as the whitelists plus replytext,
        // appended last.
        table = new TableDefinition(TAB_INCOMING_BLACKLIST);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_IBL_CONFIGURATION, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_IBL_NAME, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_IBL_DISPLAY_NUMBER, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_IBL_NUMBER, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_IBL_MESSAGETYPES, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_IBL_PERMISSIONS, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_IBL_TIME_PATTERN, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_IBL_START_TIME, Type.TEXT));
        table.append(new ColumnDefinition(COL_IBL_END_TIME, Type.TEXT));
        table.append(new ColumnDefinition(COL_IBL_STATUS, Type.INTEGER, false, false, false, "0"));
        table.append(new ColumnDefinition(COL_IBL_REPLY_TEXT, Type.TEXT));
        tables.put(TAB_INCOMING_BLACKLIST, table);

        // outgoingblacklist definition, identical in layout to incomingblacklist.
        table = new TableDefinition(TAB_OUTGOING_BLACKLIST);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_OBL_CONFIGURATION, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_OBL_NAME, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_OBL_DISPLAY_NUMBER, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_OBL_NUMBER, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_OBL_MESSAGETYPES, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_OBL_PERMISSIONS, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_OBL_TIME_PATTERN, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_OBL_START_TIME, Type.TEXT));
        table.append(new ColumnDefinition(COL_OBL_END_TIME, Type.TEXT));
        table.append(new ColumnDefinition(COL_OBL_STATUS, Type.INTEGER, false, false, false, "0"));
        table.append(new ColumnDefinition(COL_OBL_REPLY_TEXT, Type.TEXT));
        tables.put(TAB_OUTGOING_BLACKLIST, table);

        // protectedapps definition. permissions, lockmode, installmode, status and timeunlocked
        // receive defaults of "3", "8", "1", "0" and "-1" respectively.
        table = new TableDefinition(TAB_PROTECTEDAPPS);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_PRA_CONFIGURATION, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_PRA_NAME, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_PRA_IDENTIFIER, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_PRA_PACKAGE_URL, Type.TEXT));
        table.append(new ColumnDefinition(COL_PRA_PERMISSIONS, Type.INTEGER, false, false, false, "3"));
        table.append(new ColumnDefinition(COL_PRA_LOCK_MODE, Type.INTEGER, false, false, false, "8"));
        table.append(new ColumnDefinition(COL_PRA_INSTALL_MODE, Type.INTEGER, false, false, false, "1"));
        table.append(new ColumnDefinition(COL_PRA_STATUS, Type.INTEGER, false, false, false, "0"));
        // hashcode is INTEGER and uses the two-argument constructor, so it has no default here.
        table.append(new ColumnDefinition(COL_PRA_HASHCODE, Type.INTEGER));
        // timeunlocked has the only negative default in the schema.
        table.append(new ColumnDefinition(COL_PRA_TIME_UNLOCKED, Type.INTEGER, false, false, false, "-1"));
        tables.put(TAB_PROTECTEDAPPS, table);

        // lockedlocations definition. Its starttime and endtime are INTEGER with true as the third
        // argument, unlike the TEXT time columns of the list tables.
        table = new TableDefinition(TAB_LOCKEDLOCATIONS);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_LLO_NAME, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_LLO_SCHEDULE, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_LLO_STARTTIME, Type.INTEGER, true));
        table.append(new ColumnDefinition(COL_LLO_ENDTIME, Type.INTEGER, true));
        table.append(new ColumnDefinition(COL_LLO_PROFILETYPE, Type.TEXT));
        table.append(new ColumnDefinition(COL_LLO_ACTIVE, Type.INTEGER, false));
        // location is INTEGER, passed true as its third argument, with default "0".
        table.append(new ColumnDefinition(COL_LLO_LOCATION, Type.INTEGER, true, false, false, "0"));
        tables.put(TAB_LOCKEDLOCATIONS, table);

        // logblockings definition. It has a single messagetype and direction per row, not the
        // messagetypes column of the list tables.
        table = new TableDefinition(TAB_LOGBLOCKINGS);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        // Named by a literal instead of a constant; renaming this column means changing the string
        // here and in any code that queries it.
        table.append(new ColumnDefinition("configuration", Type.TEXT, false));
        table.append(new ColumnDefinition(COL_LBL_NAME, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_LBL_NUMBER, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_LBL_MESSAGETYPE, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_LBL_DIRECTION, Type.INTEGER, false));
        // timestamp is stored as TEXT, not as a number.
        table.append(new ColumnDefinition(COL_LBL_TIMESTAMP, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_LBL_SMS_TEXT, Type.TEXT));
        tables.put(TAB_LOGBLOCKINGS, table);

        // mdmpolicies definition; etag is TEXT beside the integer policy_id.
        table = new TableDefinition(TAB_MDMPOLICIES);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_MPO_POLICY_ID, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_MPO_PROFILE_NAME, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_MPO_ETAG, Type.TEXT, false));
        tables.put(TAB_MDMPOLICIES, table);

        // mdmpolicyreaction_item definition. All seven columns after id pass false as their third
        // argument.
        table = new TableDefinition(TAB_MDMPOLICYREACTION_ITEM);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_MRI_POLICY_ID, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_MRI_PHONE_TYPE, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_MRI_REQUIRE_ENCRYPTION, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_MRI_WLAN_SSID, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_MRI_WLAN_PASSWORD, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_MRI_WLAN_ENCRYPTION, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_MRI_PROFILE_ID, Type.INTEGER, false));
        tables.put(TAB_MDMPOLICYREACTION_ITEM, table);

        // mdmpolicyitems definition. It has ten INTEGER columns after id, all with false as their
        // third argument.
        table = new TableDefinition(TAB_MDMPOLICY_ITEMS);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_MPI_POLICY_ID, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_MPI_ROOT_ALLOWED, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_MPI_MINIMUM_OS_VERSION, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_MPI_PASSWORD_STRENGTH, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_MPI_CAMERA_ALLOWED, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_MPI_CLIPBOARD_ALLOWED, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_MPI_FACTORY_RESET_ALLOWED, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_MPI_MICROPHONE_ALLOWED, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_MPI_MOCK_LOCATIONS_ALLOWED, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_MPI_USB_MEDIAPLAYER_ALLOWED, Type.INTEGER, false));
        tables.put(TAB_MDMPOLICY_ITEMS, table);

        // locations definition. longitude and latitude are REAL with true as their third argument
        // and default "0"; radius is INTEGER with default "0".
        table = new TableDefinition(TAB_LOCATION);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_LOC_ADDRESS, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_LOC_LONGITUDE, Type.REAL, true, false, false, "0"));
        table.append(new ColumnDefinition(COL_LOC_LATITUDE, Type.REAL, true, false, false, "0"));
        table.append(new ColumnDefinition(COL_LOC_RADIUS, Type.INTEGER, false, false, false, "0"));
        tables.put(TAB_LOCATION, table);

        // filtergroup definition. Every column from starttime on has a default, so a row inserted
        // with only name and configuration still fills the rest.
        table = new TableDefinition(TAB_FILTER_GROUP);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_FGR_NAME, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_FGR_CONFIGURATION, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_FGR_START_TIME, Type.INTEGER, false, false, false, "0"));
        table.append(new ColumnDefinition(COL_FGR_END_TIME, Type.INTEGER, false, false, false, "0"));
        // schedule defaults to a quoted seven-character text value, and listtype below to quoted
        // text; the flag-like INTEGER columns default to unquoted "0".
        table.append(new ColumnDefinition(COL_FGR_SCHEDULE, Type.TEXT, false, false, false, "'0000000'"));
        table.append(new ColumnDefinition(COL_FGR_ACTIVATED, Type.INTEGER, false, false, false, "0"));
        table.append(new ColumnDefinition(COL_FGR_LIST_TYPE, Type.TEXT, false, false, false, "'blacklist'"));
        table.append(new ColumnDefinition(COL_FGR_INCOMING, Type.INTEGER, false, false, false, "0"));
        table.append(new ColumnDefinition(COL_FGR_OUTGOING, Type.INTEGER, false, false, false, "0"));
        table.append(new ColumnDefinition(COL_FGR_SMS, Type.INTEGER, false, false, false, "0"));
        table.append(new ColumnDefinition(COL_FGR_BLACKLIST, Type.INTEGER, false, false, false, "0"));
        table.append(new ColumnDefinition(COL_FGR_TELEPHONE_BOOK, Type.INTEGER, false, false, false, "0"));
        table.append(new ColumnDefinition(COL_FGR_ANONYMUS, Type.INTEGER, false, false, false, "0"));
        // The location column is appended last although its constant is declared before incoming.
        table.append(new ColumnDefinition(COL_FGR_LOCATION_ID, Type.INTEGER, false, false, false, "0"));
        tables.put(TAB_FILTER_GROUP, table);

        // filterlist definition. groupid is INTEGER without a default, and status defaults to "0".
        table = new TableDefinition(TAB_FILTER_LIST);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_FLI_NAME, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_FLI_DISPLAY_NUMBER, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_FLI_NUMBER, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_FLI_MESSAGETYPES, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_FLI_PERMISSIONS, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_FLI_STATUS, Type.INTEGER, false, false, false, "0"));
        table.append(new ColumnDefinition(COL_FLI_GROUP_ID, Type.INTEGER, false));
        tables.put(TAB_FILTER_LIST, table);

        // malwareIgnoreList definition. Both the detection name and its hash are TEXT, and
        // isFileInfection is the only BOOLEAN column in this table.
        table = new TableDefinition(TAB_MALWARE_IGNORE_LIST);
        table.append(new ColumnDefinition(COL_ID, Type.INTEGER, true, true, true));
        table.append(new ColumnDefinition(COL_MIL_DETECTION_NAME, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_MIL_DETECTION_NAME_HASH, Type.TEXT, false));
        table.append(new ColumnDefinition(COL_MIL_MALWARE_CATEGORY, Type.INTEGER, false));
        table.append(new ColumnDefinition(COL_MIL_IS_FILE_INFECTION, Type.BOOLEAN, false));
        table.append(new ColumnDefinition(COL_MIL_PACKAGE_FILE_NAME, Type.TEXT, false));
        tables.put(TAB_MALWARE_IGNORE_LIST, table);
    }

    /**
     * Returns HashMap.values(), a live view backed by the map. Its iteration order is unspecified
     * and unrelated to the order of the static block, so callers must not depend on tables
     * arriving in a particular order. Removing an element through this view also removes that
     * table from the map.
     */
    public static Collection<TableDefinition> getTableDefinitions() {
        return tables.values();
    }

    /**
     * A plain HashMap lookup: an exact, case-sensitive match on the table name. Any name not among
     * the TAB_ constants, or null, yields null.
     */
    public static TableDefinition getTableDefinition(String tableName) {
        return tables.get(tableName);
    }

    /**
     * Delegates to the definition looked up by name. Passing TAB_EULA, for example, returns the
     * eula definition's comma-separated column names. An unknown name makes getTableDefinition
     * return null, and this line then throws NullPointerException.
     */
    public static String getCommaSeparatedColumnNames(String tableName) {
        return getTableDefinition(tableName).getColumnNamesCommaSeparated();
    }
}
