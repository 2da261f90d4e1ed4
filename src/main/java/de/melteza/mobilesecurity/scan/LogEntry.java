/*
 * Holds one security-log record: its date, flags for warning, infection and error, a message id
 * with a string extra, a status and a profile. getMessage turns the message id and extra into
 * display text using string resources, unless a free-text message has been set. getImage picks an
 * icon from the flags, and onClick opens a screen for a few message ids. setExpandedLayoutId picks
 * the detail layout from the message id, so it must run after the id is set. writeToParcel and the
 * Parcel constructor pass a subset of the fields between components in a fixed order.
 */
package de.melteza.mobilesecurity.scan;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.logs.ExpandableListItem;
import de.melteza.mobilesecurity.activities.logs.ExpandingListView;
import de.melteza.mobilesecurity.util.MyDate;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.Date;

/**
 * Extends ExpandableListItem so an entry can be shown in an expanding list, where
 * getExpandedLayoutId overrides the parent to supply the detail layout. Implements Parcelable so
 * an entry can be put into an Intent or Bundle.
 */
public class LogEntry extends ExpandableListItem implements Parcelable {

	/**
	 * The no-argument constructor stamps the current time here, and parceling stores it as epoch
	 * milliseconds.
	 */
	private Date date;
	/**
	 * Set through setTableId; writeToParcel does not write it, so an entry rebuilt from a parcel
	 * has 0 here.
	 */
	private long tableId;
	private boolean flagWarning = false;
	private boolean flagInfection = false;
	/**
	 * When non-empty, this text is returned by getMessage in place of the text built from
	 * messageID. It starts empty, so the built text is used by default.
	 */
	private String message = "";
	/**
	 * Holds one of the ENTRY_ constants. It selects how getMessage formats messageExtra, which
	 * layout setExpandedLayoutId picks and what onClick opens.
	 */
	private int messageID;
	/**
	 * Its format depends on messageID: plain text, comma-separated items, or '|'-separated fields
	 * addressed by the EXTRA_ index constants. It is null until set.
	 */
	private String messageExtra;

	/**
	 * Holds one of the STATUS_ values; setInfected overwrites it with STATUS_SENT.
	 */
	private int status = STATUS_NEW;

	private String profile = "";

	private boolean flagError = false;

    public static final String EXTRA_LOG_ENTRY = "log";

    /**
     * Intent extra key that onClick fills when it opens the main screen for a SIM-change entry.
     */
    public static final String SWITCHMENUITEM = "switchMenuItem";

    /**
     * Positions of the '|'-separated fields in messageExtra for ENTRY_MSG_SCANJOB_RESULT.
     * getMessage needs at least eight fields (indices 0 to 7); the errors field at index 8 is
     * optional.
     */
    public static final int EXTRA_SCANJOB_TYPE = 0;
    public static final int EXTRA_SCANJOB_SCANNED_APPS = 1;
    public static final int EXTRA_SCANJOB_SCANNED_FILES = 2;
    public static final int EXTRA_SCANJOB_INFECTION_CNT = 3;
    public static final int EXTRA_SCANJOB_POTENTIALLY_UNWANTED_CNT = 4;
    public static final int EXTRA_SCANJOB_DURATION = 5;
    public static final int EXTRA_SCANJOB_DETAILS = 6;
    public static final int EXTRA_SCANJOB_SIG_DATE = 7;
    public static final int EXTRA_SCANJOB_ERRORS = 8;
    public static final int EXTRA_SCANJOB_SIZE = 9;

    public static final String CUSTOMNOTIFICATIONID = "customNotificationId";

    public static final String SHOWSUBSCRIPTIONSTARTEDDIALOG = "showSubscriptionStartedDialog";
    public static final String SHOWSIGSOUTDATEDDIALOG = "showSigsOutdatedDialog";
    public static final String SHOWSCANOUTDATEDDIALOG = "showScanOutdatedDialog";

	/**
	 * Positions of the '|'-separated fields in messageExtra for ENTRY_MSG_ONINSTALL_INFECTED.
	 * Fields 0 to 2 are required, and the package and version fields are optional.
	 */
	public static final int EXTRA_ONINSTALL_MALWARE_OR_PUP = 0;
	public static final int EXTRA_ONINSTALL_APP = 1;
	public static final int EXTRA_ONINSTALL_MALWARE_NAME = 2;
	public static final int EXTRA_PACKAGE_NAME = 3;
    public static final int EXTRA_VERSION_NAME = 4;

	/**
	 * STATUS_HIDDEN_SENT equals STATUS_HIDDEN | STATUS_SENT numerically, and 8 and 16 are separate
	 * bits above those values.
	 */
	public static final int STATUS_NEW = 0;
	public static final int STATUS_HIDDEN = 1;
	public static final int STATUS_SENT = 2;
	public static final int STATUS_HIDDEN_SENT = 3;
	public static final int STATUS_SENDING = 4;
	public static final int STATUS_FROM_TODDLER = 8;
	public static final int STATUS_FROM_TEENAGER = 16;

	/**
	 * Values stored in messageID and switched on by getMessage. An id without a case there yields
	 * an empty string.
	 */
	public static final int ENTRY_MSG_CANCELLED = -1;

	public static final int ENTRY_MSG_UNDEFINED = 0;
	public static final int ENTRY_MSG_APPSCAN_SCANRESULT_CLEAN = 1;
	public static final int ENTRY_MSG_APPSCAN_SCANRESULT_INFECTION = 2;
	public static final int ENTRY_MSG_INSTALL_CLEAN = 3;
	public static final int ENTRY_MSG_SIGUPDATE = 4;
	public static final int ENTRY_MSG_FILESCAN_CLEAN = 5;
	public static final int ENTRY_MSG_FILESCAN_INFECTED = 6;
	public static final int ENTRY_MSG_UPDATE_ERR_LOGIN_EXPIRED = 7;
	public static final int ENTRY_MSG_UPDATE_ERR_COMPUTERID_CHANGED = 8;
	public static final int ENTRY_MSG_UPDATE_ERR_LICENSE_FAULT = 9;
	public static final int ENTRY_MSG_UPDATE_ERR_INVALID_LOGIN = 10;
    public static final int ENTRY_MSG_SCANJOB_RESULT = 11;
    public static final int ENTRY_MSG_ONINSTALL_INFECTED = 12;
    public static final int ENTRY_PHISHING_SITE_DETECTED = 13;
	public static final int ENTRY_MSG_UPDATE_ERR_DATA_CORRUPT = 14;
	public static final int ENTRY_MSG_MMS_AUTHORIZATION_FAILED = 15;
	public static final int ENTRY_MSG_UPDATE_ERR_INSTALL_SIGNATURE_UPDATE = 16;
	public static final int ENTRY_OUTGOING_CALL_BLOCKED = 17;
	public static final int ENTRY_INCOMING_CALL_BLOCKED = 18;
	public static final int ENTRY_APP_LOCKED = 19;
	public static final int ENTRY_APP_BLOCKED = 20;
	public static final int ENTRY_MSG_SIM_CHANGED = 21;
	public static final int ENTRY_MSG_DEVICE_LOCATING = 22;
	public static final int ENTRY_SMS_HIDDEN = 23;
	public static final int ENTRY_CALL_HIDDEN = 24;
	public static final int ENTRY_HASHCODE_MISMATCH = 25;
	public static final int ENTRY_HASHCODE_BLOCK_APP = 26;
	public static final int ENTRY_MSG_SIGS_OUTDATED = 27;
	public static final int ENTRY_MSG_SCAN_OUTDATED = 28;
	public static final int ENTRY_MSG_NEWS_AVAILABLE = 29;
	public static final int ENTRY_STORAGE_ENCRYPTION_FAIL = 30;
	public static final int ENTRY_STORAGE_ENCRYPTION_SUCCESS = 31;
	public static final int ENTRY_ROOTED_DEVICE = 32;
	public static final int ENTRY_GCM_ERROR = 33;
	public static final int ENTRY_COMMAND_LOCATE = 34;
	public static final int ENTRY_COMMAND_LOCK_OK = 35;
	public static final int ENTRY_COMMAND_LOCK_PASSWORD_RESET = 36;
	public static final int ENTRY_COMMAND_LOCK_NO_PASSWORD = 37;
	public static final int ENTRY_COMMAND_LOCK_FAIL = 38;
	public static final int ENTRY_COMMAND_SET_PASSWORD_OK = 39;
	public static final int ENTRY_COMMAND_SET_PASSWORD_FAIL = 40;
	public static final int ENTRY_MMS_LOG = 41;
    public static final int ENTRY_SET_CAMERA_STATE_FAIL = 42;
    public static final int ENTRY_SUBSCRIPTION_STARTED = 43;
    public static final int ENTRY_SUBSCRIPTION_CANCELED = 44;
    public static final int ENTRY_SUBSCRIPTION_ERROR = 45;
    public static final int ENTRY_SUBSCRIPTION_NETWORK_ERROR = 46;
	public static final int ENTRY_MMS_HOST_NOT_FOUND = 47;
    public static final int ENTRY_APPLOCK_DEACTIVATED = 48;
    public static final int ENTRY_USAGE_STATISTICS_DEACTIVATED = 49;
    public static final int ENTRY_APP_MISSING_PERMISSION = 50;
    public static final int ENTRY_APP_CHECKER_DEACTIVATED_WEB_PROTECTION = 51;
    public static final int ENTRY_PURCHASE_EXPIRED = 52;

	/**
	 * Constructor;
	 */
	public LogEntry() {
		// Only the date is set here, so expandedLayoutId stays 0 until setExpandedLayoutId is
		// called once the message id is known.
		super(120);
		this.date = new Date();
	}

	/**
	 * Constructor;
	 * 
	 * @param date
	 *            Date of the log entry.
	 */
	public LogEntry(Date date, int messageId, int icon) {
		super(120);
		this.date = date;
		this.messageID = messageId;
		// This must follow the messageID assignment, because setExpandedLayoutId reads that field.
		setExpandedLayoutId();
	}

	public long getTableId() {
		return tableId;
	}

	public void setTableId(long id) {
		tableId = id;
	}

	/**
	 * Get date.
	 * 
	 * @return Date where the log entry was created.
	 */
	public Date getDate() {
		return date;
	}

	/**
	 * Set date.
	 * 
	 * @param date
	 *            New date.
	 */
	public void setDate(Date date) {
		this.date = date;
	}

	/**
	 * Set warning flag.
	 */
	public void setWarning() {
		this.flagWarning = true;
	}

	/**
	 * Set infected flag.
	 */
	public void setInfected() {
		this.flagInfection = true;
		// Marking an entry infected also replaces whatever status it had with STATUS_SENT.
		this.setStatus(STATUS_SENT);
	}

	/**
	 * Set error flag.
	 */
	public void setError() {
		this.flagError = true;
	}

	/**
	 * Set message.
	 * 
	 * @param message
	 *            New message.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * Set message id.
	 * 
	 * @param id
	 *            New message id.
	 */
	public void setMessageID(int id) {
		// Changing the id does not refresh expandedLayoutId. Call setExpandedLayoutId afterwards
		// if the detail layout must follow the new id.
		this.messageID = id;
	}

	/**
	 * Set message extra.
	 * 
	 * @param extra
	 *            Message extra.
	 */
	public void setMessageExtra(String extra) {
		this.messageExtra = extra;
	}

	/**
	 * Get warning flag.
	 * 
	 * @return TRUE if warning flag is set otherwise FALSE.
	 */
	public boolean getWarning() {
		return this.flagWarning;
	}

	/**
	 * Get infection flag.
	 * 
	 * @return TRUE if infection flag is set otherwise FALSE.
	 */
	public boolean getInfected() {
		return flagInfection;
	}

	/**
	 * Get message id.
	 * 
	 * @return message id.
	 */
	public int getMessageId() {
		return messageID;
	}

	/**
	 * Get message extra.
	 * 
	 * @return message extra.
	 */
	public String getMessageExtra() {
		return messageExtra;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String profile) {
		this.profile = profile;
	}

	/**
	 * Resource id of the expanded view. It is derived from messageID by setExpandedLayoutId and is
	 * 0 until that method runs.
	 */
	private int expandedLayoutId;

	@Override
	public int getExpandedLayoutId() {
		return expandedLayoutId;
	}

	/**
	 * Sets actual expanded layout, depend on message id.
	 */
	public void setExpandedLayoutId() {
		// Both outdated-warning ids use the scan-style expanded layout. Every other id, unknown
		// ones included, falls back to the generic detail layout.
		switch (this.messageID) {
		case LogEntry.ENTRY_MSG_SIGS_OUTDATED:
		case LogEntry.ENTRY_MSG_SCAN_OUTDATED:
			expandedLayoutId = R.layout.log_expanded_scan;
			break;
		default:
			expandedLayoutId = R.layout.log_detail;
			break;
		}
	}

	/**
	 * Get reads message.
	 * 
	 * @param context
	 *            Context for ressources.
	 * @return string to display.
	 */
	public String getMessage(Context context, boolean isDetailed) {
		// A preset message takes priority over the id-based text. Any non-empty setMessage text
		// bypasses all formatting below, including the isDetailed variations.
		if (this.message.length() > 0) {
			return this.message;
		} else {
			StringBuilder msg = new StringBuilder();
			msg.append("");
			switch (this.messageID) {
			case LogEntry.ENTRY_APP_BLOCKED: {
				msg.append(context.getString(R.string.log_blocked_app));
				msg.append("\n");
				msg.append(this.messageExtra);
			}
				break;
			case LogEntry.ENTRY_APP_LOCKED: {
				msg.append(context.getString(R.string.log_locked_app));
				msg.append("\n");
				msg.append(this.messageExtra);
			}
				break;
			case LogEntry.ENTRY_MSG_APPSCAN_SCANRESULT_CLEAN: {
				msg.append(this.messageExtra);
				msg.append(" ");
				msg.append(context.getString(R.string.AppScan_amount_was_scanned));
			}
				break;
			case LogEntry.ENTRY_MSG_APPSCAN_SCANRESULT_INFECTION: {
				boolean isFirst = true;
				// The first item is the amount and each later item is a malware name. For example,
				// "42,Foo,Bar" gives "42 <scanned text>", then " <malware text> Foo\n" and the
				// same for Bar.
				for (String msgPart : this.messageExtra.split(",")) {
					if (isFirst) {
						msg.append(msgPart);
						msg.append(" ");
						msg.append(context.getString(R.string.AppScan_amount_was_scanned));
						isFirst = false;
					} else {
						msg.append(" ");
						msg.append(context.getString(R.string.AppScan_Malware_found_with_Name));
						msg.append(" ");
						msg.append(msgPart);
						msg.append("\n");
					}
				}
			}
				break;
			case LogEntry.ENTRY_MSG_INSTALL_CLEAN: {            
                msg.append(MyUtil.getStringAppNameReplaced(context, R.string.notification_app_installed_clean_ticker_part1));
                msg.append(" ");
                msg.append(this.messageExtra);
                msg.append(" ");
                msg.append(context.getString(R.string.notification_app_installed_clean_ticker_part2));
			}
				break;
			case LogEntry.ENTRY_MSG_ONINSTALL_INFECTED: {
				// String.split takes a regular expression, so the pipe must be escaped to split on
				// a literal '|'.
				String[] datas = this.messageExtra.split("\\|");
				// With fewer than three fields the message stays empty, because the type, app and
				// malware name are all read below.
				if (datas.length < 3) {
					break;
				}

				// For example, "M|App|Name|com.example" has four fields, so version is empty and
				// packageName is "com.example". A fifth field would be appended to the app name
				// after a space.
				String version = datas.length <= LogEntry.EXTRA_VERSION_NAME ? "" : (" " + datas[LogEntry.EXTRA_VERSION_NAME]);
				String packageName = datas.length > LogEntry.EXTRA_PACKAGE_NAME ? datas[LogEntry.EXTRA_PACKAGE_NAME] : "";

				// A type field of exactly "M" selects the malware wording; any other value selects
				// the potentially-unwanted wording.
				msg.append(context.getString(MyUtil.isEqual(datas[LogEntry.EXTRA_ONINSTALL_MALWARE_OR_PUP], "M") ? R.string.log_oninstall_malware_found
						: R.string.log_oninstall_pup_found));
				msg.append("\n");
				// The resource strings carry %app%, %name% and %package% placeholders, which are
				// filled by plain text replacement rather than format arguments.
				msg.append(context.getString(R.string.log_oninstall_app).replace("%app%", datas[LogEntry.EXTRA_ONINSTALL_APP] + version));
				msg.append("\n");
				msg.append(context.getString(R.string.log_oninstall_malware_name).replace("%name%", datas[LogEntry.EXTRA_ONINSTALL_MALWARE_NAME]));
				// The package line appears only when a fourth field exists and is non-empty.
				if (!TextUtils.isEmpty(packageName)) {
					msg.append("\n");
					msg.append(context.getString(R.string.log_oninstall_package_name).replace("%package%", packageName));
				}
			}
				break;
			case LogEntry.ENTRY_PHISHING_SITE_DETECTED: {
				msg.append(context.getString(R.string.log_phishing_site_found));
				msg.append("\n");
				msg.append(this.messageExtra);
			}
				break;
			case LogEntry.ENTRY_MSG_FILESCAN_CLEAN:
			case LogEntry.ENTRY_MSG_FILESCAN_INFECTED: {
				// The extra is comma-separated. Item 0 is shown, and when there are at least four
				// items, item 3 is used as the timeframe value.
				String[] messageItems = this.messageExtra.split(",");
				msg.append(messageItems[0]);
				if (messageItems.length > 3) {
					msg.append(" ");
					msg.append(context.getString(R.string.filescan_files_scanned));
					msg.append(" ");
					msg.append(context.getString(R.string.filescan_timeframe_a));
					msg.append(" ");
					msg.append(messageItems[3]);
					msg.append(" ");
					msg.append(context.getString(R.string.filescan_timeframe_b));
				}
			}
				break;
			case LogEntry.ENTRY_MSG_SCAN_OUTDATED: {
				// The extra goes on its own line below an empty first line, because this case adds
				// no headline text of its own.
				msg.append("\n");
				msg.append(this.messageExtra);
			}
				break;
			case LogEntry.ENTRY_MSG_SIGS_OUTDATED:
			case LogEntry.ENTRY_SUBSCRIPTION_STARTED:
			case LogEntry.ENTRY_SUBSCRIPTION_ERROR:
			case LogEntry.ENTRY_SUBSCRIPTION_NETWORK_ERROR:
			case LogEntry.ENTRY_SUBSCRIPTION_CANCELED:
			case LogEntry.ENTRY_MSG_NEWS_AVAILABLE: {
				msg.append("\n");
				msg.append(this.messageExtra);
			}
				break;
			case LogEntry.ENTRY_MSG_SCANJOB_RESULT: {
				String messageExtras[] = this.messageExtra.split("\\|");
				// Fewer than eight fields yields an empty message. Once past this check, indices 0
				// to 7 can be read without further bounds checks.
				if (messageExtras.length < 8) {
					break;
				} else {
					// A type field of "A" chooses the app-scan title; anything else chooses the
					// system-scan title.
					msg.append(context.getString(MyUtil.isEqual(messageExtras[LogEntry.EXTRA_SCANJOB_TYPE], "A") ? R.string.log_scan_app_scan_title : R.string.log_scan_system_scan_title));
					msg.append(" ");
					// The headline follows flag priority (infection, then warning, then nothing
					// found), so the flags and not the count fields decide the title.
					if (this.getInfected()) {
						msg.append(context.getString(R.string.log_scan_malware_found_title));
					} else if (this.getWarning()) {
						msg.append(context.getString(R.string.log_scan_pup_found_title));
					} else {
						msg.append(context.getString(R.string.log_scan_nothing_found_title));
					}
					msg.append("\n");

					// Scanned-app and scanned-file counts, signature date, duration, details and
					// errors appear only in detailed mode. Infection and potentially-unwanted
					// counts appear in both modes.
					if (isDetailed) {
						msg.append(context.getString(R.string.log_scan_apps_scanned).replace("%cnt%", messageExtras[LogEntry.EXTRA_SCANJOB_SCANNED_APPS]));
						msg.append("\n");
					}

					// The file-count line is skipped when the field is empty or exactly "0".
					if (isDetailed && !TextUtils.isEmpty(messageExtras[LogEntry.EXTRA_SCANJOB_SCANNED_FILES]) && !MyUtil.isEqual(messageExtras[LogEntry.EXTRA_SCANJOB_SCANNED_FILES], "0")) {
						msg.append(context.getString(R.string.log_scan_files_scanned).replace("%cnt%", messageExtras[LogEntry.EXTRA_SCANJOB_SCANNED_FILES]));
						msg.append("\n");
					}
					if (!TextUtils.isEmpty(messageExtras[LogEntry.EXTRA_SCANJOB_INFECTION_CNT]) && !MyUtil.isEqual(messageExtras[LogEntry.EXTRA_SCANJOB_INFECTION_CNT], "0")) {
						// A count of "1" picks the singular wording and any other non-zero value
						// the plural; the raw field text replaces %cnt% either way.
						msg.append(context.getString(MyUtil.isEqual(messageExtras[LogEntry.EXTRA_SCANJOB_INFECTION_CNT], "1") ? R.string.log_scan_infection_found : R.string.log_scan_infections_found).replace(
								"%cnt%", messageExtras[LogEntry.EXTRA_SCANJOB_INFECTION_CNT]));
						msg.append("\n");
					}
					if (!TextUtils.isEmpty(messageExtras[LogEntry.EXTRA_SCANJOB_POTENTIALLY_UNWANTED_CNT]) && !MyUtil.isEqual(messageExtras[LogEntry.EXTRA_SCANJOB_POTENTIALLY_UNWANTED_CNT], "0")) {
						msg.append(context.getString(MyUtil.isEqual(messageExtras[LogEntry.EXTRA_SCANJOB_POTENTIALLY_UNWANTED_CNT], "1") ? R.string.log_scan_pup_found : R.string.log_scan_pups_found).replace("%cnt%",
								messageExtras[LogEntry.EXTRA_SCANJOB_POTENTIALLY_UNWANTED_CNT]));
						msg.append("\n");
					}
					if (isDetailed && messageExtras.length > LogEntry.EXTRA_SCANJOB_SIG_DATE && !TextUtils.isEmpty(messageExtras[LogEntry.EXTRA_SCANJOB_SIG_DATE])) {
						try {
							// The field holds epoch milliseconds. A non-numeric value drops only
							// this line, and formatting continues with the next field.
							Long millisecond = Long.parseLong(messageExtras[LogEntry.EXTRA_SCANJOB_SIG_DATE]);
							msg.append(context.getString(R.string.log_scan_sig_date).replace("%date%", MyDate.toUserFriendlyString(new Date(millisecond), context)));
							msg.append("\n");
						} catch (java.lang.NumberFormatException e) {
							// entry could not be parsed
						}
					}
					if (isDetailed && !TextUtils.isEmpty(messageExtras[LogEntry.EXTRA_SCANJOB_DURATION])) {
						try {
							Long milisec = Long.parseLong(messageExtras[LogEntry.EXTRA_SCANJOB_DURATION]);
							StringBuilder duration = new StringBuilder();
							// The field is in milliseconds; dividing by 1000 gives whole seconds
							// for formatElapsedTime. For example, "125000" becomes 125 seconds,
							// shown as "02:05".
							duration.append(DateUtils.formatElapsedTime(milisec / 1000));
							msg.append(context.getString(R.string.log_scan_duration).replace("%time%", duration.toString()));
							msg.append("\n");
						} catch (java.lang.NumberFormatException e) {
							// entry could not be parsed
						}
					}
					if (isDetailed && messageExtras.length > LogEntry.EXTRA_SCANJOB_DETAILS && !TextUtils.isEmpty(messageExtras[LogEntry.EXTRA_SCANJOB_DETAILS])) {
						// A blank line separates the free-text details from the count lines above.
						msg.append("\n");
						msg.append(messageExtras[LogEntry.EXTRA_SCANJOB_DETAILS]);
					}
					if (isDetailed && messageExtras.length > LogEntry.EXTRA_SCANJOB_ERRORS) {
						// The errors field is appended verbatim, followed by a newline.
						msg.append(messageExtras[LogEntry.EXTRA_SCANJOB_ERRORS]);
						msg.append("\n");
					}
				}
				break;
			}
			case LogEntry.ENTRY_MSG_MMS_AUTHORIZATION_FAILED: {
				msg.append(context.getString(R.string.mms_invalid_data));
			}
				break;
			case LogEntry.ENTRY_MMS_HOST_NOT_FOUND: {
				msg.append(context.getString(R.string.mms_server_not_found));
			}
				break;
			case LogEntry.ENTRY_MSG_UPDATE_ERR_DATA_CORRUPT: {
				msg.append(context.getString(R.string.dialog_err_data_corrupt));
			}
				break;
			case LogEntry.ENTRY_MSG_UPDATE_ERR_INSTALL_SIGNATURE_UPDATE: {
				msg.append(context.getString(R.string.dialog_err_install_signature_update));
			}
				break;
			case LogEntry.ENTRY_MSG_UPDATE_ERR_LICENSE_FAULT: {
				msg.append(context.getString(R.string.dialog_err_license_fault));
			}
				break;
			case LogEntry.ENTRY_PURCHASE_EXPIRED: {
				msg.append(MyUtil.getStringAppNameReplaced(context, R.string.dialog_err_login_expired));
			}
				break;
			case LogEntry.ENTRY_MSG_UPDATE_ERR_LOGIN_EXPIRED: {
				msg.append(MyUtil.getStringAppNameReplaced(context, R.string.dialog_err_login_expired_extern));
			}
				break;
			case LogEntry.ENTRY_MSG_UPDATE_ERR_COMPUTERID_CHANGED: {
				msg.append(context.getString(R.string.dialog_err_computerid_changed_extern));
			}
				break;
			case LogEntry.ENTRY_MSG_UPDATE_ERR_INVALID_LOGIN: {
				msg.append(context.getString(R.string.dialog_err_invalid_login));
			}
				break;
			case LogEntry.ENTRY_INCOMING_CALL_BLOCKED: {
				msg.append(context.getString(R.string.log_incoming_call_blocked));
				msg.append("\n");
				// A null or empty number is replaced by the hidden-number text and written back
				// into messageExtra, so later calls and parceling see that text.
				if (MyUtil.isNullOrEmpty(this.messageExtra)) {
					this.messageExtra = context.getString(R.string.callfilter_hidden_number);
				}
				msg.append(this.messageExtra);
			}
				break;
			case LogEntry.ENTRY_OUTGOING_CALL_BLOCKED: {
				msg.append(context.getString(R.string.log_outgoing_call_blocked));
				msg.append("\n");
				msg.append(this.messageExtra);
			}
				break;
			case LogEntry.ENTRY_HASHCODE_MISMATCH: {
				msg.append(context.getString(R.string.log_hashcode_mismatch));
				msg.append("\n");
				msg.append(this.messageExtra);
			}
				break;
			case LogEntry.ENTRY_HASHCODE_BLOCK_APP: {
				msg.append(context.getString(R.string.log_hashcode_block_app));
				msg.append("\n");
				msg.append(this.messageExtra);
			}
				break;
			case LogEntry.ENTRY_MSG_SIM_CHANGED: {
				msg.append("\n");
				msg.append(this.messageExtra);
			}
				break;
			case LogEntry.ENTRY_MSG_DEVICE_LOCATING: {
				msg.append(context.getString(R.string.remote_device_locating));
			}
				break;
			case LogEntry.ENTRY_COMMAND_LOCATE: {
				msg.append(context.getString(R.string.remote_device_located));
				msg.append("\n");
				msg.append(this.messageExtra);
			}
				break;
			case LogEntry.ENTRY_SMS_HIDDEN: {
				// These two resources take the extra as a format argument instead of the extra
				// being appended on a new line.
				msg.append(context.getString(R.string.privacy_blocked_sms, this.messageExtra));
			}
				break;
			case LogEntry.ENTRY_CALL_HIDDEN: {
				msg.append(context.getString(R.string.privacy_blocked_call, this.messageExtra));
			}
				break;
			case LogEntry.ENTRY_COMMAND_SET_PASSWORD_OK: {
				msg.append(context.getString(R.string.remote_set_password_ok));
			}
				break;
			case LogEntry.ENTRY_COMMAND_SET_PASSWORD_FAIL: {
				msg.append(context.getString(R.string.remote_set_password_fail));
			}
				break;
			case LogEntry.ENTRY_COMMAND_LOCK_FAIL: {
				msg.append(context.getString(R.string.remote_lock_fail));
			}
				break;
			case LogEntry.ENTRY_COMMAND_LOCK_NO_PASSWORD: {
				msg.append(context.getString(R.string.remote_lock_no_password));
			}
				break;
			case LogEntry.ENTRY_COMMAND_LOCK_PASSWORD_RESET: {
				msg.append(context.getString(R.string.remote_lock_password_reset));
			}
				break;
			case LogEntry.ENTRY_COMMAND_LOCK_OK: {
				msg.append(context.getString(R.string.remote_lock_ok));
			}
				break;
			case LogEntry.ENTRY_MMS_LOG: {
				msg.append(context.getString(R.string.mms_log));
				msg.append("\n");
				msg.append(this.messageExtra);
			}
				break;
            case LogEntry.ENTRY_APPLOCK_DEACTIVATED: {
                msg.append(context.getString(R.string.applock_off_due_to_accessibility_service));
            }
                break;
            case LogEntry.ENTRY_USAGE_STATISTICS_DEACTIVATED: {
                // Usage-statistics entries reuse the same text as app-lock deactivation.
                msg.append(context.getString(R.string.applock_off_due_to_accessibility_service));
            }
                break;
			case LogEntry.ENTRY_APP_MISSING_PERMISSION: {
				// Detailed view shows the full extra, while the list view shows only the short
				// header string.
				if (isDetailed) {
					msg.append(this.messageExtra);
				} else {
					msg.append(context.getString(R.string.missing_permission_dialog_header));
				}
			}
				break;
            case LogEntry.ENTRY_APP_CHECKER_DEACTIVATED_WEB_PROTECTION: {
                msg.append(context.getString(R.string.webprotection_off_due_to_accessibility_service));
            }
            break;
			default: {
				// An unknown id leaves the builder empty, so getMessage returns an empty string.
				msg.append("");
			}
				break;
			}
			return msg.toString();
		}
	}

	@Override
	public int describeContents() {
		// Returns 0 because the parcel carries only primitives and strings, no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the Parcel constructor's read order exactly: date, three
		// flags as ints, id, extra, status, profile. The free-text message and tableId are not
		// written.
		dest.writeLong(this.date.getTime());
		dest.writeInt(this.flagWarning ? 1 : 0);
		dest.writeInt(this.flagInfection ? 1 : 0);
		dest.writeInt(this.flagError ? 1 : 0);
		dest.writeInt(this.messageID);
		dest.writeString(this.messageExtra);
		dest.writeInt(this.status);
		dest.writeString(this.profile);
	}

	public int getImage() {
		// Infection or error outranks warning, which outranks the id-based choice.
		if (getInfected() || getError()) {
			return R.drawable.infected;
		} else if (getWarning()) {
			return R.drawable.warning;
		} else {
			switch (getMessageId()) {
			// Hidden SMS and call entries without any flag get the block icon; everything else
			// gets the ok icon.
			case LogEntry.ENTRY_SMS_HIDDEN:
			case LogEntry.ENTRY_CALL_HIDDEN:
				return R.drawable.action_block_call_n;
			default:
				return R.drawable.ok;
			}
		}
	}

	public void onClick(Context context, ExpandingListView listView, View view) {

		Intent intent = null;
		// Only the SIM-change id and the two subscription-error ids open a screen; every other id
		// does nothing.
		switch (this.getMessageId()) {
		case LogEntry.ENTRY_MSG_SIM_CHANGED:
			intent = new Intent();
			intent.putExtra(LogEntry.SWITCHMENUITEM, 4);
			// FLAG_ACTIVITY_CLEAR_TOP makes an already running instance of the target in the task
			// receive the intent, with the activities above it finished.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The target is named by a class-name string, so renaming that activity class is not
			// caught at compile time.
			intent.setClassName(context, "de.melteza.mobilesecurity.intents.Main");
			context.startActivity(intent);
			break;
		case LogEntry.ENTRY_SUBSCRIPTION_ERROR:
		case LogEntry.ENTRY_SUBSCRIPTION_NETWORK_ERROR:
			intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClassName(context, "de.melteza.mobilesecurity.intents.AccountManagementIPXPre");
			context.startActivity(intent);
			break;
		default:
			break;
		}
	}

	public LogEntry(Parcel parcel) {
		super(120);
		// Reads back in writeToParcel's order, and any non-zero flag int becomes true. message
		// stays "", tableId stays 0 and expandedLayoutId is not computed here.
		this.date = new Date(parcel.readLong());
		this.flagWarning = parcel.readInt() == 0 ? false : true;
		this.flagInfection = parcel.readInt() == 0 ? false : true;
		this.flagError = parcel.readInt() == 0 ? false : true;
		this.messageID = parcel.readInt();
		this.messageExtra = parcel.readString();
		this.status = parcel.readInt();
		this.profile = parcel.readString();
	}

	public boolean getError() {
		return this.flagError;
	}

	/**
	 * Android's Parcelable contract requires this static CREATOR. createFromParcel delegates to
	 * the Parcel constructor, and newArray supplies a typed array.
	 */
	public final static Parcelable.Creator<LogEntry> CREATOR = new Parcelable.Creator<LogEntry>() {
		@Override
		public LogEntry createFromParcel(Parcel parcel) {
			return new LogEntry(parcel);
		}

		@Override
		public LogEntry[] newArray(int size) {
			return new LogEntry[size];
		}
	};
}
