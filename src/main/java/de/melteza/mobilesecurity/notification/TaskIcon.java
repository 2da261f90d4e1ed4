package de.melteza.mobilesecurity.notification;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import de.melteza.logging.Log;
import de.melteza.mobile.buildconfig.DefaultBuildVersionAccessor;
import de.melteza.logging.logenums.FlowName;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.applock.Settings;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.database.core.dao.Reports;
import de.melteza.mobilesecurity.fragments.GDDialogFragment;
import de.melteza.mobilesecurity.navigation.RootActivity;
import de.melteza.mobilesecurity.intents.MalwareToRemoveList;
import de.melteza.mobilesecurity.receiver.PermissionSystemConfigActivity;
import de.melteza.mobilesecurity.scan.LogEntry;
import de.melteza.mobilesecurity.scan.MalwareInfectionList;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.um.response.ServerStatusListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * TaskIcon class represents the GData status bar icon. The provided icon
 * shows the pending notification with the lowest id in the notification map.
 * If there are more than one notification in the map the icon
 * also shows a text to indicate the user that there are several notifications
 * available.
 */

public class TaskIcon {
	public static final int NOTIFICATION_TEXT_NEWS_COUNT = -1;

	public static final int CUSTOM_NOTIFICATION_UNDEFINED = 0;
	public static final int CUSTOM_NOTIFICATION_INFECTED_MALWARE = 1;
	public static final int CUSTOM_NOTIFICATION_INFECTED_PUP = 2;
	public static final int CUSTOM_NOTIFICATION_SOFTWARE_UPDATE_AVAILABLE = 3;
	public static final int CUSTOM_NOTIFICATION_NEWS = 4;
	public static final int CUSTOM_NOTIFICATION_SIGS_OUTDATED = 5;
	public static final int CUSTOM_NOTIFICATION_SCAN_OUTDATED = 6;
	public static final int CUSTOM_NOTIFICATION_PRIVACY = 7;
	public static final int CUSTOM_NOTIFICATION_SIM_CHANGED = 8;
	public static final int CUSTOM_NOTIFICATION_ARP_POISONING_DETECTED = 9;
	public static final int CUSTOM_NOTIFICATION_SUBSCRIPTION_STARTED = 10;
	public static final int CUSTOM_NOTIFICATION_SUBSCRIPTION_CANCELED = 11;
	public static final int CUSTOM_NOTIFICATION_SUBSCRIPTION_ERROR = 12;
	public static final int CUSTOM_NOTIFICATION_SUBSCRIPTION_NETWORK_ERROR = 13;
	public static final int CUSTOM_NOTIFICATION_APPLOCK_DEACTIVATED = 14;
	public static final int CUSTOM_NOTIFICATION_MISSING_PERMISSION = 15;
	public static final int CUSTOM_NOTIFICATION_WEB_PROTECTION_DEACTIVATED = 16;
	private static final String COLOUR_SEARCH_TEXT_TIP = "TEXT_SAMPLE";
	private static final String COLOUR_SEARCH_TITLE_TIP = "TITLE_SAMPLE";

	public static final int PERSISTENT_NOTIFICATION_ID = 416891;

	public static final String EXTRA_PERSISTENT_NOTIFICATION = "NOTIFICATION";
	private static Map<Integer, NotificationEntry> customNotificationMap = new HashMap<Integer, NotificationEntry>();
	private WeakReference<Context> contextWeakReference;
	private static int currentCustomNotificationId = CUSTOM_NOTIFICATION_UNDEFINED;
	private static Notification m_persistend_notification;
	private static Integer custom_notification_text_color = null;
	private static Integer custom_notification_title_color = null;
	private NotificationManager manager;
	private Class<?> s_onClickClass = null;
	private BasePreferences mPreferences = null;
	public final static int DEVICE_INFECTED_STATE_NONE = 0;
	public final static int DEVICE_INFECTED_STATE_MALWARE = 1;
	public final static int DEVICE_INFECTED_STATE_PUP = 2;

	public static Notification getPersistentNotification() {
		return m_persistend_notification;
	}

	public TaskIcon(final Context p_mContext) {
		contextWeakReference = new WeakReference<Context>(p_mContext);
		mPreferences = new BasePreferences(p_mContext);
	}

	/**
	 * Adds a custom notification to the parameter map <br>
	 * 
	 * @param id the id of the notification
	 * @param notificationTextId the id of the notification text
	 * @param iconResourceId the id of the icon which should be shown in the
	 *            notification tray
	 * @param tickerIconResourceId the id of the image which should be shown in
	 *            the ticker part of the notification
	 * @param customText string which should replace the notification text id in
	 *            this case
	 */
	public synchronized boolean addCustomNotification(int id, int notificationTextId, int iconResourceId, int tickerIconResourceId, String customText) {
		// Only an empty string triggers the lookup; a null customText is passed on unchanged. A
		// negative text id, such as NOTIFICATION_TEXT_NEWS_COUNT, or a lost context gives an empty
		// text.
		if ("".equals(customText)) {
			if (notificationTextId >= 0 && contextWeakReference != null && contextWeakReference.get() != null) {
				customText = contextWeakReference.get().getString(notificationTextId);
			} else {
				customText = "";
			}
		}
		return addCustomNotification(id, new NotificationEntry(id, notificationTextId, iconResourceId, tickerIconResourceId), customText);
	}

	/**
	 * Adds a custom notification to the parameter map <br>
	 * 
	 * @param id the id of the notification
	 * @param notificationTextId the id of the notification text
	 * @param iconResourceId the id of the icon which should be shown in the
	 *            notification tray
	 * @param tickerIconResourceId the id of the image which should be shown in
	 *            the ticker part of the notification
	 * @param overrideTextId to overwrite the original in this case
	 */
	public synchronized boolean addCustomNotification(int id, int notificationTextId, int iconResourceId, int tickerIconResourceId, int overrideTextId) {
		String customText = "";
		// The override id takes precedence; the entry itself still keeps notificationTextId, so
		// the tray line comes from that id while the report stores the override text.
		if (overrideTextId >= 0 && contextWeakReference != null && contextWeakReference.get() != null) {
			customText = contextWeakReference.get().getString(overrideTextId);

		} else if (notificationTextId >= 0 && contextWeakReference != null && contextWeakReference.get() != null) {
			customText = contextWeakReference.get().getString(notificationTextId);
		}
		return addCustomNotification(id, new NotificationEntry(id, notificationTextId, iconResourceId, tickerIconResourceId), customText);
	}

	/**
	 * Adds a custom notification to the parameter map <br>
	 * 
	 * @param id the id of the notification
	 * @param notificationText the text which should be shown in the
	 *            notification tray
	 * @param iconResourceId the id of the icon which should be shown in the
	 *            notification tray
	 * @param tickerIconResourceId the id of the image which should be shown in
	 *            the ticker part of the notification
	 */
	public synchronized boolean addCustomNotification(int id, String notificationText, int iconResourceId, int tickerIconResourceId) {
		// The same string serves as the entry text and as the report extra, so the tray and the
		// log show identical text.
		return addCustomNotification(id, new NotificationEntry(id, notificationText, iconResourceId, tickerIconResourceId), notificationText);
	}

	private boolean addCustomNotification(int id, NotificationEntry nEntry, String customText) {
		DatabaseHelper helper = null;
		if (!mPreferences.isEulaAccepted()) {
			return false;
		}
		// A repeated id is rejected and leaves the map and the report log untouched, except for
		// the missing permission id, which replaces its entry and its report each time it is
		// added.
		if (customNotificationMap.containsKey(id) && id != CUSTOM_NOTIFICATION_MISSING_PERMISSION) {
			// notification id can only be used once, except for the missing permission notification
			return false;
		}
		// The entry goes into the map before any database work, so a failing report insert still
		// leaves the notification pending and the method still returns true.
		customNotificationMap.put(id, nEntry);
		LogEntry entry = new LogEntry();
		try {
			if (contextWeakReference != null && contextWeakReference.get() != null) {
				helper = DatabaseHelper.getInstance(contextWeakReference.get());
			}

			// resolve notification id to the report message id
			switch (id) {
			case CUSTOM_NOTIFICATION_INFECTED_MALWARE:
			case CUSTOM_NOTIFICATION_INFECTED_PUP:
				entry.setMessageID(LogEntry.ENTRY_MSG_FILESCAN_INFECTED);
				entry.setWarning();
				break;
			case CUSTOM_NOTIFICATION_SOFTWARE_UPDATE_AVAILABLE:
			case CUSTOM_NOTIFICATION_NEWS:
				entry.setMessageID(LogEntry.ENTRY_MSG_NEWS_AVAILABLE);
				entry.setWarning();
				break;
			case CUSTOM_NOTIFICATION_SIGS_OUTDATED:
				entry.setMessageID(LogEntry.ENTRY_MSG_SIGS_OUTDATED);
				entry.setWarning();
				break;
			case CUSTOM_NOTIFICATION_SCAN_OUTDATED:
				entry.setMessageID(LogEntry.ENTRY_MSG_SCAN_OUTDATED);
				entry.setWarning();
				break;
			case CUSTOM_NOTIFICATION_PRIVACY:
				break;
			case CUSTOM_NOTIFICATION_SIM_CHANGED:
				entry.setMessageID(LogEntry.ENTRY_MSG_SIM_CHANGED);
				entry.setWarning();
				break;
			case CUSTOM_NOTIFICATION_SUBSCRIPTION_STARTED:
				entry.setMessageID(LogEntry.ENTRY_SUBSCRIPTION_STARTED);
				break;
			case CUSTOM_NOTIFICATION_SUBSCRIPTION_CANCELED:
				entry.setMessageID(LogEntry.ENTRY_SUBSCRIPTION_CANCELED);
				break;
			case CUSTOM_NOTIFICATION_SUBSCRIPTION_ERROR:
				entry.setMessageID(LogEntry.ENTRY_SUBSCRIPTION_ERROR);
				entry.setWarning();
				break;
			case CUSTOM_NOTIFICATION_SUBSCRIPTION_NETWORK_ERROR:
				entry.setMessageID(LogEntry.ENTRY_SUBSCRIPTION_NETWORK_ERROR);
				entry.setWarning();
				break;
			case CUSTOM_NOTIFICATION_APPLOCK_DEACTIVATED:
				entry.setMessageID(LogEntry.ENTRY_APPLOCK_DEACTIVATED);
				break;
			case CUSTOM_NOTIFICATION_MISSING_PERMISSION:
				entry.setMessageID(LogEntry.ENTRY_APP_MISSING_PERMISSION);
				entry.setWarning();
				break;
			case CUSTOM_NOTIFICATION_WEB_PROTECTION_DEACTIVATED:
				entry.setMessageID(LogEntry.ENTRY_APP_CHECKER_DEACTIVATED_WEB_PROTECTION);
				break;
			default:
				entry.setMessageID(LogEntry.ENTRY_MSG_UNDEFINED);
			}

			// add customText to databaseentry
			entry.setMessageExtra(customText);
			// if the new entry is not equal to news notification just save it normally
			// + don't add the default entry to database
			if (id != CUSTOM_NOTIFICATION_NEWS && entry.getMessageId() != 21
					&& entry.getMessageId() != 0 && entry.getMessageId() != 50
					&& entry.getMessageId() != 51
					&& contextWeakReference != null && contextWeakReference.get() != null) {
				Reports.insertOrReplace(contextWeakReference.get(), entry);
			} else if (entry.getMessageId() == 50 && contextWeakReference != null && contextWeakReference.get() != null) {
				// The permission notification can be added multiple times, so the old entry is removed by msg id.
				// The new one is only stored if its text differs in length from the plain dialog header.
				Reports.deleteLogEntryByMsgId(contextWeakReference.get(), entry.getMessageId());
				// A text whose length equals that of the dialog header is taken as the header with
				// no permissions appended, and then no new report is stored, leaving none at all
				// after the delete above.
				if (entry.getMessageExtra().length() != contextWeakReference.get().getString(R.string.missing_permission_dialog_header).length()
						&& contextWeakReference != null && contextWeakReference.get() != null) {
					Reports.insertOrReplace(contextWeakReference.get(), entry);
				}
			}
		} catch (Exception e) {
			Log.error("Inserting log entry for " + entry.getMessageId() + " failed", this.getClass().getName());
		} finally {
			// The helper is closed only when it was obtained, which needs a live context; closing
			// is by name and happens even when the insert threw.
			if (helper != null)
				DatabaseHelper.close("addCustomNotification");
		}

		return true;
	}

	/**
	 * Removes a custom notification from the parameter map.
	 * 
	 * @param id the id of the notification which should be removed
	 */
	public synchronized void removeCustomNotification(int id) {
		// A HashMap holds one value per key, so the loop body runs at most once.
		while (customNotificationMap.containsKey(id)) {
			customNotificationMap.remove(id);
		}
	}

	/**
	 * Returns whether the custom notification is already contained in the parameter map.
	 * 
	 * @param id the id to check
	 * @return true if the notification is pending or false if not
	 */
	public synchronized boolean hasCustomNotification(int id) {
		return customNotificationMap.containsKey(id);
	}

	/**
	 * Returns the size of the pending custom notifications.
	 * 
	 * @return the number of custom notifications
	 */
	public synchronized int getCustomNotificationCount() {
		return customNotificationMap.size();
	}

	/**
	 * Removes all pending custom notifications and refreshes the tray icon.
	 */
	public synchronized void removeAllCustomNotifications() {
		// The tray is refreshed only when something was removed, avoiding a redraw for an already
		// empty map.
		if (customNotificationMap.size() > 0) {
			customNotificationMap.clear();
			show("");
		}
	}

	private synchronized Class<?> getOnClickClass() {
		if (s_onClickClass == null) {
			try {
				// The class is resolved once per instance and cached; on failure it stays null and
				// show() returns false without posting anything.
				s_onClickClass = Class.forName("de.melteza.mobilesecurity.navigation.RootActivity");
			} catch (ClassNotFoundException exception) {
				Log.error(exception.toString(), this.getClass().getName());
			}
		}
		return s_onClickClass;
	}

	/**
	 * Updates the shown message in repsect to the current notification parameterMap
	 */
	public boolean update(String p_szMessage) {
		// The notification is cancelled before being posted again, so the user sees a fresh post
		// rather than an in-place update.
		hide();
		return show(p_szMessage);
	}

	public synchronized boolean show(String p_szMessage) {
		String szNotificationText = "";
		Notification.Builder mBuilder = getBuilder();
		if (contextWeakReference != null && contextWeakReference.get() != null && getOnClickClass() != null) {
			Context context = contextWeakReference.get();
			String szTrayIconType = new BasePreferences(context).getTrayIconType();
			Notification.InboxStyle mBigStyle = null;
			int tickerIconResourceId = R.drawable.icon_logo;
			int notificationIconResourceId;
			// InboxStyle exists only from API 16 on; every later use of mBigStyle is guarded by
			// the same check, otherwise it would be null.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
				mBigStyle = new Notification.InboxStyle();
			}

			// This check runs after the builder is created but before anything is posted, so a
			// disabled tray icon posts nothing and cancels nothing.
			if (!mPreferences.isShowTrayIcon()) {
				return false;
			}

			// search for the custom notification pending with the lowest id value
			NotificationEntry nEntry = null;
			currentCustomNotificationId = CUSTOM_NOTIFICATION_UNDEFINED;
			Iterator<Integer> iterator = customNotificationMap.keySet().iterator();
			while (iterator.hasNext()) {
				Integer currentId = iterator.next();
				// The first key always seeds the choice and later keys replace it only when
				// smaller, so the lowest pending id wins regardless of HashMap iteration order;
				// currentCustomNotificationId is reset first so a stale id from an earlier call
				// never takes part.
				if (nEntry == null || currentId < currentCustomNotificationId) {
					nEntry = customNotificationMap.get(currentId);
					currentCustomNotificationId = currentId;
				}
			}

			// show pending custom notification in addition to the persistent notification
			String contentTitle = MyUtil.getStringAppNameReplaced(context, R.string.notification_persistent_title);
			if (nEntry != null) {
				// Resource ids of zero or below mean "not set" and fall back to the default icons.
				notificationIconResourceId = nEntry.getIconResouceId() > 0 ? nEntry.getIconResouceId() : R.drawable.ic_notification;
				tickerIconResourceId = nEntry.getTickerIconResouceId() > 0 ? nEntry.getTickerIconResouceId() : R.drawable.icon_logo;

				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					// With several entries every pending text is listed in the expanded view and
					// the collapsed text becomes the count, e.g. three entries give the multiple
					// unread string with %d replaced by 3.
					if (customNotificationMap.size() > 1) {
						iterator = customNotificationMap.keySet().iterator();
						while (iterator.hasNext()) {
							mBigStyle.addLine(customNotificationMap.get(iterator.next()).getNotificationText());
						}
						mBigStyle.setBigContentTitle(getUnreadNewsTickerTextSuffix(getCustomNotificationCount()));
						contentTitle = MyUtil.getStringAppNameReplaced(context, R.string.notification_persistent_title);
						mBigStyle.setSummaryText(context.getString(R.string.notification_persistent_text) + " ");
						szNotificationText = getUnreadNewsTickerTextSuffix(getCustomNotificationCount());
					} else {
						szNotificationText = nEntry.getNotificationText();
						mBigStyle.addLine(szNotificationText);
					}
				}

			} else {
				notificationIconResourceId = R.drawable.icon_n;
				if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
					szNotificationText = context.getString(R.string.notification_persistent_text);
					mBigStyle.addLine(szNotificationText);
				}
			}

			// Check if we have to hide the tray icon

			boolean bCustomNotification = !szNotificationText.toString().trim().equals("")
					&& !szNotificationText.toString().trim().equals(context.getString(R.string.notification_persistent_text));

			// check if we have a custom notification and exit
			if (!bCustomNotification && "".equals(p_szMessage.trim()) && szTrayIconType.equals("ifAction")) {
				getManager().cancel(PERSISTENT_NOTIFICATION_ID);
				return false;
			}

			// create intent for click event
			PendingIntent contentIntent = null;
			if (getOnClickClass() != null) {
				Intent onClickIntent = new Intent(context, getOnClickClass());
				// used for actual notification
				onClickIntent.putExtra(EXTRA_PERSISTENT_NOTIFICATION, currentCustomNotificationId);
				onClickIntent.setAction(Intent.ACTION_MAIN);
				onClickIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
				// its extras on each show.
				contentIntent = PendingIntent.getActivity(context, 0, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			}

			// The missing permission notification opens its own activity instead; this intent
			// carries no extra.
			if (currentCustomNotificationId == CUSTOM_NOTIFICATION_MISSING_PERMISSION) {
				// override contentIntent to open the permission configuration instead of the main activity
				Intent onClickIntent = new Intent(context, PermissionSystemConfigActivity.class);
				contentIntent = PendingIntent.getActivity(context, 0, onClickIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			}

			if (TextUtils.isEmpty(szNotificationText)) {
				Log.error("Caution the notification text is empty", FlowName.CORE, this.getClass().getName());
			}
			// Before API 11 there is no Notification.Builder support for this, so a RemoteViews
			// layout is filled by hand and coloured with the colours taken from the system
			// template.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB) {
				// custom view workaround for older devices
				m_persistend_notification = new Notification();
				m_persistend_notification.tickerText = MyUtil.getStringAppNameReplaced(context, p_szMessage);
				m_persistend_notification.icon = tickerIconResourceId;
				RemoteViews mContentView = new RemoteViews("de.melteza.mobilesecurity2", R.layout.custom_persistent_notification_layout);
				mContentView.setImageViewResource(R.id.image, notificationIconResourceId);
				mContentView.setTextViewText(R.id.header, MyUtil.getStringAppNameReplaced(context, R.string.notification_persistent_title));
				if (szTrayIconType.equals("ifAction") && !bCustomNotification) {
					// don't show custom notification text
					mContentView.setTextViewText(R.id.text, MyUtil.getStringAppNameReplaced(context, MyUtil.getStringAppNameReplaced(context, p_szMessage)));
				} else {
					// show custom notification text
					mContentView.setTextViewText(R.id.text, MyUtil.getStringAppNameReplaced(context, szNotificationText));
				}
				extractColorsForCustomNotification(context, mBuilder);
				// The colours are set by extractColorsForCustomNotification above; if it threw
				// they are black.
				mContentView.setTextColor(R.id.header, custom_notification_title_color);
				mContentView.setTextColor(R.id.text, custom_notification_text_color);
				m_persistend_notification.contentView = mContentView;
				m_persistend_notification.contentIntent = contentIntent;
			} else {
				// use default code for newer devices
				mBuilder.setContentTitle(contentTitle).setContentText(MyUtil.getStringAppNameReplaced(context, p_szMessage)).setTicker(MyUtil.getStringAppNameReplaced(context, p_szMessage))
						.setWhen(System.currentTimeMillis()).setContentIntent(contentIntent).setAutoCancel(true).setSmallIcon(tickerIconResourceId);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					mBuilder.setStyle(mBigStyle);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
					// All posts share one group key derived from PERSISTENT_NOTIFICATION_ID and
					// none is a group summary.
					mBuilder.setGroupSummary(false).setGroup("" + PERSISTENT_NOTIFICATION_ID);
				}
				if (szTrayIconType.equals("ifAction") && !bCustomNotification) {
					mBuilder.setContentTitle(MyUtil.getStringAppNameReplaced(context, R.string.notification_persistent_title)).setContentText(MyUtil.getStringAppNameReplaced(context, p_szMessage))
							.setContentIntent(contentIntent);
				} else {
					mBuilder.setContentTitle(contentTitle).setContentText(szNotificationText).setContentIntent(contentIntent);
				}
				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN)
					m_persistend_notification = mBuilder.getNotification();
				else
					m_persistend_notification = mBuilder.build();
			}

			// show/hide notification
			if (szTrayIconType.equals("ifAction") && !bCustomNotification) {
				m_persistend_notification.flags |= Notification.FLAG_AUTO_CANCEL;
			} else {
				m_persistend_notification.flags |= Notification.FLAG_NO_CLEAR;
				m_persistend_notification.flags |= Notification.FLAG_ONGOING_EVENT;
			}

			// show or update notification
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				// The builder output is posted first and then replaced under the same id by
				// m_persistend_notification, which carries the flags set above; only the second
				// post stays visible.
				getManager().notify(PERSISTENT_NOTIFICATION_ID, mBuilder.getNotification());
			} else {
				Notification noti = mBuilder.build();
				getManager().notify(PERSISTENT_NOTIFICATION_ID, noti);
			}
			getManager().notify(PERSISTENT_NOTIFICATION_ID, m_persistend_notification);
			return true;
		}
		return false;
	}

	/**
	 * Hide the tray icon.
	 * 
	 * @return true on success or false if not.
	 */
	public boolean hide() {
		// Without a live context nothing is cancelled and false is returned; getManager() would
		// otherwise dereference a null context.
		if (contextWeakReference != null && contextWeakReference.get() != null) {
			getManager().cancel(PERSISTENT_NOTIFICATION_ID);
			return true;
		}
		return false;
	}

	/**
	 * An inner class, so text lookups use the enclosing TaskIcon's context and preferences.
	 */
	public class NotificationEntry {
		private int id = CUSTOM_NOTIFICATION_UNDEFINED;
		private int notificationTextId;
		private String notificationText = null;
		private int iconResourceId = -1;
		private int tickerIconResourceId = -1;

		/**
		 * Initialize a custom notification using a res id
		 */
		public NotificationEntry(int id, int notificationTextId, int iconResourceId, int tickerIconResourceId) {
			this.id = id;
			this.notificationTextId = notificationTextId;
			this.iconResourceId = iconResourceId;
			this.tickerIconResourceId = tickerIconResourceId;
		}

		/**
		 * Initialize a custom notification using a low level notification text
		 */
		public NotificationEntry(int id, String notificationText, int iconResourceId, int tickerIconResourceId) {
			this.id = id;
			this.notificationText = notificationText;
			this.iconResourceId = iconResourceId;
			this.tickerIconResourceId = tickerIconResourceId;
		}

		public int getNotificationId() {
			return id;
		}

		public String getNotificationText() {
			// A literal text always wins over a resource id; entries built from a string have no
			// text id.
			if (notificationText != null) {
				return notificationText;
			}
			String szReturn = "";
			// NOTIFICATION_TEXT_NEWS_COUNT makes the text dynamic, read from the unread news count
			// each time it is shown.
			if (notificationTextId == NOTIFICATION_TEXT_NEWS_COUNT) {
				szReturn = getUnreadNewsTickerText(mPreferences.getNewsUnread());
			} else {
				if (contextWeakReference != null && contextWeakReference.get() != null) {
					szReturn = contextWeakReference.get().getString(notificationTextId);
				}
			}
			return szReturn;
		}

		public int getIconResouceId() {
			return iconResourceId;
		}

		public int getTickerIconResouceId() {
			return tickerIconResourceId;
		}

	}

	public String getUnreadNewsTickerText(Integer newsUnread) {
		String szReturn = "";
		if (contextWeakReference != null && contextWeakReference.get() != null) {
			// The separator is added only for counts above 1 because for exactly 1 the suffix
			// already starts with " - ".
			return contextWeakReference.get().getString(R.string.notification_persistent_text) + (newsUnread.intValue() > 1 ? " - " : "") + getUnreadNewsTickerTextSuffix(newsUnread);
		} else {
			return szReturn;
		}
	}

	/**
	 * Retrieves the TickerText Purely the number of unread news (if specified via value) with suffix, e.g. '2 New unread messages'/'One new unread message'.
	 * 
	 * @param newsUnread The number of unread messages. For values below 1 an empty string is returned.
	 * @return the requested string
	 */
	public String getUnreadNewsTickerTextSuffix(Integer newsUnread) {
		String szReturn = "";
		if (contextWeakReference != null && contextWeakReference.get() != null) {
			// Counts below 1 leave the result empty; a null count throws on unboxing.
			if (newsUnread == 1) {
				szReturn += " - " + contextWeakReference.get().getString(R.string.notification_new_unread_one);
			}
			if (newsUnread > 1) {
				szReturn = contextWeakReference.get().getString(R.string.notification_new_unread_multiple).replace("%d", newsUnread.toString());
			}
		}
		return szReturn;
	}

	private static void extractColorsForCustomNotification(final Context p_mContext, Notification.Builder p_mBuilder) {
		// do not reevaluate once set
		if (custom_notification_text_color != null) {
			return;
		}
		try {
			final LinearLayout layout = new LinearLayout(p_mContext);
			Notification notification = null;
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
				notification = p_mBuilder.getNotification();
			} else {
				notification = p_mBuilder.build();
			}

			// The builder's default content view is inflated off screen so the system's title and
			// text colours can be read from its TextViews.
			final ViewGroup group = (ViewGroup)notification.contentView.apply(p_mContext, layout);
			extractColorsFromViewGroup(group);
			layout.removeAllViews();
		} catch (final Exception e) {
			// black is default color
			custom_notification_title_color = Color.BLACK;
			custom_notification_text_color = Color.BLACK;
		}
	}

	/**
	 * The search recurses through nested groups and matches TextViews by their sample texts; a
	 * colour stays null when its sample is not found.
	 */
	private static void extractColorsFromViewGroup(final ViewGroup layout) {
		final int childCount = layout.getChildCount();
		for (int i = 0; i < childCount; i++) {
			if (layout.getChildAt(i) instanceof TextView) {
				final TextView textView = (TextView)layout.getChildAt(i);
				final String szText = textView.getText().toString();
				if (COLOUR_SEARCH_TITLE_TIP.equals(szText)) {
					custom_notification_title_color = Integer.valueOf(textView.getTextColors().getDefaultColor());
				}
				if (COLOUR_SEARCH_TEXT_TIP.equals(szText)) {
					custom_notification_text_color = Integer.valueOf(textView.getTextColors().getDefaultColor());
				}
			} else if (layout.getChildAt(i) instanceof ViewGroup) {
				extractColorsFromViewGroup((ViewGroup)layout.getChildAt(i));
			}
		}
	}

	public DialogFragment processCustomNotification(final FragmentActivity activity, final ServerStatusListener serverListener, final int customNotificationId) {

		//
		// in case there's more than one custom notification, save cpu (don't display any dialog or cpu-intensive
		// actions)
		//
		DialogFragment dialog = null;
		// With more than one pending notification, or for a SIM change, no dialog or activity is
		// started and null is returned.
		if (getCustomNotificationCount() > 1 || customNotificationId == TaskIcon.CUSTOM_NOTIFICATION_SIM_CHANGED) {
			return null;
		}

		if (customNotificationId == TaskIcon.CUSTOM_NOTIFICATION_INFECTED_MALWARE || customNotificationId == TaskIcon.CUSTOM_NOTIFICATION_INFECTED_PUP
				|| customNotificationId == TaskIcon.CUSTOM_NOTIFICATION_SCAN_OUTDATED) {
			dialog = showScanOutdatedDialog(activity, customNotificationId);

		} else if (customNotificationId == TaskIcon.CUSTOM_NOTIFICATION_NEWS) {

			Intent intent = new Intent();
			intent.setClass(activity, RootActivity.class);
			intent.putExtra("selectItem", 1);
			activity.startActivity(intent);

		} else if (customNotificationId == TaskIcon.CUSTOM_NOTIFICATION_SIGS_OUTDATED || customNotificationId == TaskIcon.CUSTOM_NOTIFICATION_SOFTWARE_UPDATE_AVAILABLE) {
			dialog = showSigsOutdatedDialog(activity, customNotificationId, activity.getSupportFragmentManager());
		} else if (customNotificationId == TaskIcon.CUSTOM_NOTIFICATION_APPLOCK_DEACTIVATED) {
			Intent intent = new Intent();
			intent.setClass(activity, Settings.class);
			activity.startActivity(intent);
		}
		return dialog;
	}

	public DialogFragment showScanOutdatedDialog(final FragmentActivity activity, final int customNotificationId) {
		String[] szQueryTexts = getCustomNotificationQueryTexts(activity, customNotificationId);

		final FragmentManager manager = activity.getSupportFragmentManager();
		final Context context = activity.getApplicationContext();
		final GDDialogFragment.Builder builder = new GDDialogFragment.Builder(activity);
		builder.setTitle(R.string.app_name).setMessage(szQueryTexts[0]).setPositiveButton(szQueryTexts[1], new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// With no known infections the positive button opens menu item 3 by local
				// broadcast, as it always does for an outdated scan; otherwise the removal list
				// opens.
				if (customNotificationId == TaskIcon.CUSTOM_NOTIFICATION_SCAN_OUTDATED || new MalwareInfectionList().isEmpty()) {
					Intent intent = new Intent();
					intent.putExtra("MENU_ITEM", 3);
					LocalBroadcastManager.getInstance(context).sendBroadcast(intent.setAction("SELECT_MENU_ITEM"));
				} else {
					MyUtil.startActivity(context, MalwareToRemoveList.class);
				}
			}
		}).setNegativeButton(szQueryTexts[2], new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		final DialogFragment dialog = builder.create();
		dialog.show(manager, "" + customNotificationId);
		// The dialog is shown before being made non-cancelable, so only its two buttons close it.
		dialog.setCancelable(false);
		return dialog;
	}

	public DialogFragment showSigsOutdatedDialog(final Activity context, final int notificationId, final FragmentManager manager) {
		String szQueryTexts[] = getCustomNotificationQueryTexts(context, notificationId);
		// Without both a stored username and password no update dialog is offered and null is
		// returned.
		if (MyUtil.oneIsNullOrEmpty(mPreferences.getDecryptedUsername(), mPreferences.getDecryptedPassword())) {
			return null;
		}
		final GDDialogFragment.Builder builder = new GDDialogFragment.Builder(context);
		builder.setTitle(R.string.app_name).setMessage(szQueryTexts[0]).setPositiveButton(szQueryTexts[1], new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				startUpdateService(context);
				// The periodic update time is stamped when the button is pressed, even if the
				// reflective call below failed.
				mPreferences.setTimeOfLastPeriodicUpdate(System.currentTimeMillis());
			}
		}).setNegativeButton(szQueryTexts[2], new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// nothing to do
			}
		});
		final DialogFragment dialog = builder.create();
		dialog.show(manager, "" + notificationId);
		dialog.setCancelable(false);
		return dialog;
	}

	public void startUpdateService(final Context context) {
		final Class<?> clazz = context.getClass();
		try {
			// the hosting activity provides the update action by reflection
			final Method updateMethod = clazz.getDeclaredMethod(("OCLgoUpdate"));
			updateMethod.invoke(context);
		} catch (final Exception e) {
			Log.error("TaskIcon: couldn't execute OCLgoUpdate() for activity " + context.getClass().getName() + " " + e, this.getClass().getName());
		}

	}

	public static String[] getCustomNotificationQueryTexts(final Context context, final int notificationId) {
		// Index 0 is the message, 1 the positive and 2 the negative button text; ids without a
		// case leave the message null.
		String[] returnValue = new String[3];
		returnValue[1] = context.getString(R.string.dialog_ok);
		returnValue[2] = context.getString(R.string.dialog_cancel);
		switch (notificationId) {
		case TaskIcon.CUSTOM_NOTIFICATION_INFECTED_MALWARE:
			returnValue[0] = context.getString(R.string.notification_infected_ticker);
			returnValue[1] = context.getString(new MalwareInfectionList().isEmpty() ? R.string.notification_query_start_scan : R.string.notification_query_start_disinfect);
			break;
		case TaskIcon.CUSTOM_NOTIFICATION_INFECTED_PUP:
			returnValue[0] = context.getString(R.string.notification_infected_pup_ticker);
			returnValue[1] = context.getString(new MalwareInfectionList().isEmpty() ? R.string.notification_query_start_scan : R.string.notification_query_start_disinfect);
			break;
		case TaskIcon.CUSTOM_NOTIFICATION_SIGS_OUTDATED:
			returnValue[0] = context.getString(R.string.notification_sig_file_to_old_ticker);
			returnValue[1] = context.getString(R.string.notification_query_start_update);
			break;
		case TaskIcon.CUSTOM_NOTIFICATION_SCAN_OUTDATED:
			returnValue[0] = context.getString(R.string.notification_scan_outdated_ticker);
			returnValue[1] = context.getString(R.string.notification_query_start_scan);
			break;
		case TaskIcon.CUSTOM_NOTIFICATION_NEWS:
			returnValue[0] = context.getString(R.string.notification_query_message_news);
			returnValue[1] = context.getString(R.string.notification_query_open_news);
			break;
		case TaskIcon.CUSTOM_NOTIFICATION_SOFTWARE_UPDATE_AVAILABLE:
			returnValue[0] = context.getString(R.string.notification_new_apk_available_ticker);
			returnValue[1] = context.getString(R.string.notification_query_install_apk);
			break;
		}
		return returnValue;
	}

	private NotificationManager getManager() {

		if (manager == null) {
			manager = (NotificationManager)contextWeakReference.get().getSystemService(Context.NOTIFICATION_SERVICE);

			// From Android O on a channel must exist before posting; it is created once, together
			// with the cached manager.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				new NotificationChannels(manager).create(contextWeakReference.get(), new DefaultBuildVersionAccessor());
			}
		}

		return manager;

	}

	private Notification.Builder getBuilder() {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// The channel id here has to match the one NotificationChannels creates, or posts on
			// Android O and later are dropped.
			builder = new Notification.Builder(contextWeakReference.get().getApplicationContext(), Channel.DEVICE_STATUS.getKey());
		} else {
			builder = new Notification.Builder(contextWeakReference.get().getApplicationContext());
		}

		return builder;

	}
}
