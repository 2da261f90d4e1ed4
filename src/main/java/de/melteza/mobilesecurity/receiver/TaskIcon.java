/*
 * Keeps a static table of pending alerts keyed by small integer ids, writes a report row for each
 * new one, and turns the table into one status-bar notification. The addCustomNotification
 * overloads work out the message text and pass it to a private method that stores the entry and
 * updates Reports. show then picks the entry with the lowest id, builds the notification and posts
 * it under PERSISTENT_NOTIFICATION_ID, with that id as an extra on the tap intent.
 * processCustomNotification later takes such an id and opens a screen or a dialog. The entry map,
 * the last posted notification and the cached text colours are static, so every TaskIcon instance
 * shares them.
 */
package de.melteza.mobilesecurity.receiver;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.applock.Settings;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.database.core.dao.Reports;
import de.melteza.mobilesecurity.fragments.GDDialogFragment;
import de.melteza.mobilesecurity.navigation.RootActivity;
import de.melteza.mobilesecurity.intents.MalwareToRemoveList;
import de.melteza.mobilesecurity.scan.LogEntry;
import de.melteza.mobilesecurity.scan.MalwareInfectionList;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.MyLog;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.um.response.ServerStatusListener;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class TaskIcon {
	
	/**
	 * Placeholder texts put into a throwaway notification; extractColorsFromViewGroup finds the
	 * views showing them to read the title and text colours.
	 */
	private static final String COLOUR_SEARCH_TITLE_TIP = "TITLE_SAMPLE";
	private static final String COLOUR_SEARCH_TEXT_TIP  = "TEXT_SAMPLE";

	/**
	 * Intent extra key; show stores the id of the entry on display (currentCustomNotificationId)
	 * under it.
	 */
	public static final String EXTRA_PERSISTENT_NOTIFICATION = "NOTIFICATION";

	/**
	 * Each id is also the map key. Lower ids win the single display slot in show. Only
	 * MISSING_PERMISSION (15) may be added again while it is already present.
	 */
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

	/**
	 * Last notification built by show, shared by all instances through getPersistentNotification;
	 * null until show builds one.
	 */
	private static Notification m_persistend_notification;

	/**
	 * Holds at most one entry per id. Entries stay here until removeCustomNotification or
	 * removeAllCustomNotifications is called.
	 */
	private static Map<Integer, NotificationEntry> customNotificationMap;
	/**
	 * Reset to 0 at the start of each show and left at 0 when the map is empty.
	 */
	private static int currentCustomNotificationId = 0;

	public static int DEVICE_INFECTED_STATE_NONE = 0;
	public static int DEVICE_INFECTED_STATE_MALWARE = 1;
	public static int DEVICE_INFECTED_STATE_PUP = 2;

	/**
	 * Marker text id: an entry built with -1 as its text id works out its text from the current
	 * unread news count instead of loading a resource.
	 */
	public static int NOTIFICATION_TEXT_NEWS_COUNT = -1;

	static {
		customNotificationMap = new HashMap<Integer, NotificationEntry>();
	}

	/**
	 * Every method that needs a context first checks get() for null and returns false, "" or null
	 * once the context has been collected.
	 */
	private WeakReference<Context> contextWeakReference;
	/**
	 * Filled lazily by extractColorsForCustomNotification and read only on the pre-Honeycomb path
	 * of show.
	 */
	private static Integer custom_notification_text_color = null;
	private static Integer custom_notification_title_color = null;
	/**
	 * Fixed id for notify and cancel, so each show replaces the earlier notification; its decimal
	 * string is also the group key.
	 */
	public static final int PERSISTENT_NOTIFICATION_ID = 416891;
	
	/**
	 * Per-instance cache of the tap target; stays null, and is looked up again next time, if the
	 * lookup fails.
	 */
	private Class<?> s_onClickClass = null;

	private BasePreferences mPreferences = null;

	public TaskIcon(Context ctx) {
		contextWeakReference = new WeakReference<Context>(ctx);
		this.mPreferences = new BasePreferences(ctx);
	}
	
	public static Notification getPersistentNotification(){
		return m_persistend_notification;
	}
	/**
	 * addCustomNotification based on a defined text
	 */
	public synchronized boolean addCustomNotification(int id,int notificationTextId, int iconResourceId, int tickerIconResourceId, String logText) {

		// Text for the report row: an empty logText means the notificationTextId resource is
		// loaded (only when it is >= 0 and the context is alive); any other logText is used as it
		// is. Example: logText "" with id -1 leaves messageExtra as "".
		String messageExtra = "";
		if("".equals(logText)) {
			if (notificationTextId >= 0 && contextWeakReference != null
					&& contextWeakReference.get() != null)
				messageExtra = contextWeakReference.get().getString(notificationTextId);
		} else {
			messageExtra = logText;
		}
		
		return addCustomNotification(id,
				new NotificationEntry(id, notificationTextId, iconResourceId, tickerIconResourceId), messageExtra);
	}
	
	/**
	 *  addCustomNotificaion based on a string resource
	 * @param logTextId
	 * 	logTextId if >= 0 this id should be loaded from context.
	 */
	public synchronized boolean addCustomNotification(int id,int notificationTextId, int iconResourceId, int tickerIconResourceId, int logTextId) {

		// logTextId wins when it is >= 0; otherwise notificationTextId is used; with both negative
		// the report extra stays "".
		String messageExtra = "";
		if (logTextId >= 0 && contextWeakReference != null
				&& contextWeakReference.get() != null)
				messageExtra = contextWeakReference.get().getString(logTextId);
		else if (notificationTextId >= 0 && contextWeakReference != null
				&& contextWeakReference.get() != null)
				messageExtra = contextWeakReference.get().getString(notificationTextId);
		return addCustomNotification(id,
				new NotificationEntry(id, notificationTextId, iconResourceId, tickerIconResourceId), messageExtra);
	}

	/**
	 * The given text is both the displayed text and the report extra, and no resource is looked
	 * up.
	 */
	public synchronized boolean addCustomNotification(int id, String notificationText, int iconResourceId, int tickerIconResourceId) {
		return addCustomNotification(id,
				new NotificationEntry(id, notificationText, iconResourceId, tickerIconResourceId), notificationText);
	}

	/**
	 * Returns false without storing anything until the EULA is accepted. A duplicate id also
	 * returns false, except MISSING_PERMISSION, which replaces its entry and logs again. Once
	 * stored, the result is true even if writing the report fails. The notification is not
	 * reposted here; callers use show or update for that.
	 */
	private boolean addCustomNotification(int id, NotificationEntry ne, String messageExtra) {
		if(!mPreferences.isEulaAccepted()){
			return false;
		}
				
		boolean hasCustomNotification = customNotificationMap.containsKey(id);
		if (!hasCustomNotification || id == CUSTOM_NOTIFICATION_MISSING_PERMISSION) {
			customNotificationMap.put(id, ne);
			// The helper is opened only when the context is alive, and the finally block closes it
			// only in that case, so getInstance and close always come in pairs.
			DatabaseHelper db = null;
			LogEntry log = new LogEntry();
				try {
					if (contextWeakReference != null && contextWeakReference.get() != null) {
						db = DatabaseHelper.getInstance(contextWeakReference.get());
					}
					// map the notification to its report message id
					int messageId;
					// Maps the notification id to a report message id; most cases also flag the
					// row as a warning. PRIVACY sets nothing, and ids without a case, such as
					// ARP_POISONING_DETECTED, get ENTRY_MSG_UNDEFINED.
					switch (id)  {
					case CUSTOM_NOTIFICATION_INFECTED_MALWARE:
					case CUSTOM_NOTIFICATION_INFECTED_PUP:
						messageId = LogEntry.ENTRY_MSG_FILESCAN_INFECTED;
						log.setMessageID(messageId);
						log.setWarning();
					break;
					case CUSTOM_NOTIFICATION_SOFTWARE_UPDATE_AVAILABLE:
					case CUSTOM_NOTIFICATION_NEWS:
						messageId = LogEntry.ENTRY_MSG_NEWS_AVAILABLE;
						log.setMessageID(messageId);
						log.setWarning();
					break;
					case CUSTOM_NOTIFICATION_SIGS_OUTDATED:
						messageId = LogEntry.ENTRY_MSG_SIGS_OUTDATED;
						log.setMessageID(messageId);
						log.setWarning();
					break;
					case CUSTOM_NOTIFICATION_SCAN_OUTDATED:
						messageId = LogEntry.ENTRY_MSG_SCAN_OUTDATED;
						log.setMessageID(messageId);
						log.setWarning();
					break;
					case CUSTOM_NOTIFICATION_PRIVACY:
					break;
					case CUSTOM_NOTIFICATION_SIM_CHANGED:
						messageId = LogEntry.ENTRY_MSG_SIM_CHANGED;
						log.setMessageID(messageId);
						log.setWarning();
					break;
					case CUSTOM_NOTIFICATION_SUBSCRIPTION_STARTED:
						messageId = LogEntry.ENTRY_SUBSCRIPTION_STARTED;
						log.setMessageID(messageId);
					break;
					case CUSTOM_NOTIFICATION_SUBSCRIPTION_CANCELED:
						messageId = LogEntry.ENTRY_SUBSCRIPTION_CANCELED;
						log.setMessageID(messageId);
					break;
					case CUSTOM_NOTIFICATION_SUBSCRIPTION_ERROR:
						messageId = LogEntry.ENTRY_SUBSCRIPTION_ERROR;
						log.setMessageID(messageId);
						log.setWarning();
					break;
					case CUSTOM_NOTIFICATION_SUBSCRIPTION_NETWORK_ERROR:
						messageId = LogEntry.ENTRY_SUBSCRIPTION_NETWORK_ERROR;
						log.setMessageID(messageId);
						log.setWarning();
					break;
					case CUSTOM_NOTIFICATION_APPLOCK_DEACTIVATED:
						messageId = LogEntry.ENTRY_APPLOCK_DEACTIVATED;
						log.setMessageID(messageId);
					break;
					case CUSTOM_NOTIFICATION_MISSING_PERMISSION:
						messageId = LogEntry.ENTRY_APP_MISSING_PERMISSION;
						log.setMessageID(messageId);
						log.setWarning();
					break;
					default:
						log.setMessageID(LogEntry.ENTRY_MSG_UNDEFINED);
				
					}
					log.setMessageExtra(messageExtra);	
					
					// The row is written unless the id is NEWS or the message id is 0 or 50.
					// SOFTWARE_UPDATE_AVAILABLE shares NEWS's message id but is still written,
					// because only the notification id is checked.
					if(id != CUSTOM_NOTIFICATION_NEWS && log.getMessageId() != 0 && log.getMessageId() != 50 && contextWeakReference != null && contextWeakReference.get() != null){
						Reports.insertOrReplace(contextWeakReference.get(), log);
					}
					else if(log.getMessageId() == 50 && contextWeakReference != null && contextWeakReference.get() != null){
						Reports.deleteLogEntryByMsgId(contextWeakReference.get(), log.getMessageId());
						if(!(log.getMessageExtra().length() == contextWeakReference.get().getString(R.string.missing_permission_dialog_header).length()) && contextWeakReference != null && contextWeakReference.get() != null)
							Reports.insertOrReplace(contextWeakReference.get(), log);
					}
				}
				catch (Exception e) {
					// Report failures are only logged; the entry stays in the map and the method
					// still returns true.
					MyLog.d("Inserting log entry for "+log.getMessageId()+" failed");
				}
				finally {
					if (db != null) {
						DatabaseHelper.close("addCustomNotification");
					}
				}
			return true;
		}
		else {
			return false;
		}
	}
	
	/**
	 * A HashMap holds each key once, so the loop runs one time at most. The posted notification is
	 * left as it is.
	 */
	public synchronized void removeCustomNotification(int id) {
		while (customNotificationMap.containsKey(id)) {
			customNotificationMap.remove(id);
		}
	}
	
	public synchronized boolean hasCustomNotification(int id) {
		return customNotificationMap.containsKey(id);
	}
	
	public synchronized int getCustomNotificationCount() {
		return customNotificationMap.size();
	}
	
	/**
	 * show("") is called only when something was actually removed. With an empty map, show falls
	 * back to the generic text, or cancels the notification when the tray type is "ifAction".
	 */
	public synchronized void removeAllCustomNotifications() {
		int count = customNotificationMap.size();
		if (count > 0) {
			customNotificationMap.clear();
			show("");
		}
	}

	
	/**
	 * The tap target is resolved by class name. When the class is not found this returns null,
	 * which makes show return false.
	 */
	private synchronized Class<?> getOnClickClass() {
		if (s_onClickClass == null) {
			String className = "de.melteza.mobilesecurity.navigation.RootActivity";
			try {
				s_onClickClass = Class.forName(className);
			}
			catch (ClassNotFoundException e) {
				MyLog.e(e);
			}
		}
		return s_onClickClass;
	}
	
	
	/**
	 * Cancels first and then reposts. If show then returns false, no notification is left on
	 * screen.
	 */
	public boolean update(String tickerText) {
		this.hide();
		return this.show(tickerText);
	}
	
	
	/**
	 * 
	 * @param tickerText if empty this message is not added.
	 * ticker message should indicate new status only.
	 */
	@SuppressWarnings("deprecation")
	public synchronized boolean show(String tickerText) {
		
		// Needs both a live context and a resolvable tap class; otherwise nothing is posted and
		// the result is false.
		if ((contextWeakReference != null)
				&& (contextWeakReference.get() != null)
				&& (getOnClickClass() != null)) {

			final Context context = contextWeakReference.get();
			// A tray type of "ifAction" below means: post only when there is something to report,
			// and make the notification dismissible.
			BasePreferences prefs = 	new BasePreferences(context);
			String trayIconType = prefs.getTrayIconType();
			NotificationCompat.InboxStyle ntfInboxStyle = new NotificationCompat.InboxStyle();
			
			/*
			 * Show status bar notification only
			 * when the tray icon is enabled
			 */
			if(!mPreferences.isShowTrayIcon()){
				// Returns before the notification manager is used, so a notification posted
				// earlier stays on screen.
				return false;
			}

			NotificationManager notificationManager = 
					(NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);


			
			// pick the entry with the lowest id
			NotificationEntry notificationEntry = null;
			// Finds the smallest key whatever order the HashMap iterates in. Example: keys {4, 1,
			// 9} select entry 1, and currentCustomNotificationId becomes 1.
			currentCustomNotificationId = 0;
			for (Integer id : customNotificationMap.keySet()) {
				if (notificationEntry == null || id < currentCustomNotificationId) {
					notificationEntry = customNotificationMap.get(id);
					currentCustomNotificationId = id;
				}
			}
			
			int iconResourceId;
			int smallIconResourceId;
			String szNotificationTitle = MyUtil.getStringAppNameReplaced(context,R.string.notification_persistent_title);
			String szNotificationInfo = null;
			// Icon ids of 0 or below in the entry mean the app's default icons are used.
			if (notificationEntry != null) {
				if (notificationEntry.getIconResouceId() > 0)
					iconResourceId = notificationEntry.getIconResouceId();
				else
					iconResourceId = R.drawable.ic_notification;
				if (notificationEntry.getTickerIconResouceId() > 0)
					smallIconResourceId = notificationEntry.getTickerIconResouceId();
				else
					smallIconResourceId = R.drawable.icon_logo;

				// With several entries the inbox style lists every entry's text, and the title and
				// info become the count text. Example: 3 entries give
				// notification_new_unread_multiple with "%d" replaced by "3".
				if(customNotificationMap.size() > 1){
					for(int key : customNotificationMap.keySet()){
						ntfInboxStyle.addLine(customNotificationMap.get(key).getNotificationText());
					}
					ntfInboxStyle.setBigContentTitle(getUnreadNewsTickerTextSuffix(getCustomNotificationCount()));
					szNotificationTitle = MyUtil.getStringAppNameReplaced(context, R.string.notification_persistent_title);
					ntfInboxStyle.setSummaryText(context.getString(R.string.notification_persistent_text) + " ");
					szNotificationInfo = getUnreadNewsTickerTextSuffix(getCustomNotificationCount());
				}
				else{
					szNotificationInfo = notificationEntry.getNotificationText();
					ntfInboxStyle.addLine(szNotificationInfo);
				}
			}
			else {
				// Empty map: default icons and the generic persistent text are used.
				iconResourceId = R.drawable.icon_n;
				smallIconResourceId = R.drawable.icon_logo;
				szNotificationInfo = context.getString(R.string.notification_persistent_text);
				ntfInboxStyle.addLine(szNotificationInfo);
			}

			// There is no custom text when the info is blank or is just the generic persistent
			// text.
			boolean hasCustomTickerText = (!szNotificationInfo.trim().equals(""))
					&& (!szNotificationInfo.trim().equals(context.getString(R.string.notification_persistent_text)));
			// In "ifAction" mode, with nothing specific to show and an empty ticker, any
			// notification already posted is cancelled and false is returned.
			if (!hasCustomTickerText && "".equals(tickerText.trim()) && trayIconType.equals("ifAction")) {
				//Abort when no notification text is found.
				notificationManager.cancel(PERSISTENT_NOTIFICATION_ID);
				return false;
			}
			
			
			Intent notificationIntent = null;
			PendingIntent contentIntent = null;
			// The extra carries the id of the entry on display. FLAG_UPDATE_CURRENT with request
			// code 0 replaces the extras of an earlier PendingIntent, so a tap always delivers the
			// latest id.
			if (getOnClickClass() != null) {
				notificationIntent = new Intent(context, getOnClickClass());
				notificationIntent.putExtra(EXTRA_PERSISTENT_NOTIFICATION, currentCustomNotificationId);

				notificationIntent.setAction(Intent.ACTION_MAIN);
				notificationIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
			}

			// A missing-permission entry sends the tap to the permission screen instead; that
			// intent carries no id extra.
			if (currentCustomNotificationId == CUSTOM_NOTIFICATION_MISSING_PERMISSION){
				notificationIntent = new Intent(context, PermissionSystemConfigActivity.class);
				contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);	
			}
			// Before Honeycomb the layout is built by hand with RemoteViews, coloured with the
			// title and text colours read from a default notification.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				m_persistend_notification = new Notification();
				m_persistend_notification.tickerText = MyUtil.getStringAppNameReplaced(context, tickerText);
				m_persistend_notification.icon = smallIconResourceId;
				
				RemoteViews remoteView = new RemoteViews("de.melteza.mobilesecurity2", R.layout.custom_persistent_notification_layout);
				remoteView.setImageViewResource(R.id.image, iconResourceId);
				remoteView.setTextViewText(R.id.header, MyUtil.getStringAppNameReplaced(context,R.string.notification_persistent_title));
				if (trayIconType.equals("ifAction") && !hasCustomTickerText)
					remoteView.setTextViewText(R.id.text, MyUtil.getStringAppNameReplaced(context,MyUtil.getStringAppNameReplaced(context, tickerText)));
				else
					remoteView.setTextViewText(R.id.text, MyUtil.getStringAppNameReplaced(context,szNotificationInfo));

				extractColorsForCustomNotification(context);
				remoteView.setTextColor(R.id.header, custom_notification_title_color.intValue());
				remoteView.setTextColor(R.id.text, custom_notification_text_color.intValue());
				m_persistend_notification.contentView = remoteView;
				m_persistend_notification.contentIntent = contentIntent;
			}
			else {
				NotificationCompat.Builder notificationBuilder = null;
				// The title and text set here are overwritten just below: the ticker text is shown
				// when "ifAction" has no custom text, and the entry text otherwise.
				notificationBuilder = new NotificationCompat.Builder(context)
						.setContentTitle(szNotificationTitle)
						.setContentText(MyUtil.getStringAppNameReplaced(context,tickerText))
						.setGroupSummary(false)
						.setStyle(ntfInboxStyle)
						.setTicker(MyUtil.getStringAppNameReplaced(context,tickerText))
						.setWhen(System.currentTimeMillis())
						.setContentIntent(contentIntent)
						.setAutoCancel(true)
						.setGroup(String.valueOf(PERSISTENT_NOTIFICATION_ID))
						.setSmallIcon(smallIconResourceId);

				if (trayIconType.equals("ifAction") && !hasCustomTickerText)
					notificationBuilder.setContentTitle(MyUtil.getStringAppNameReplaced(context,R.string.notification_persistent_title)).setContentText(MyUtil.getStringAppNameReplaced(context,tickerText))
							.setContentIntent(contentIntent);
				else
				notificationBuilder.setContentTitle(szNotificationTitle)
				.setContentText(szNotificationInfo)
				.setContentIntent(contentIntent);
				m_persistend_notification = notificationBuilder.build();
			}
			
			// "ifAction" with no custom text gives a notification that can be cleared; every other
			// case is ongoing and cannot be cleared by the user.
			if (trayIconType.equals("ifAction") && !hasCustomTickerText)  {
				m_persistend_notification.flags |= Notification.FLAG_AUTO_CANCEL;
			}
			else {
				m_persistend_notification.flags |= Notification.FLAG_NO_CLEAR;
				m_persistend_notification.flags |= Notification.FLAG_ONGOING_EVENT; 
			}

			// The fixed id makes this replace any earlier notification from this class.
			notificationManager.notify(PERSISTENT_NOTIFICATION_ID, m_persistend_notification);
			return true;
		}
		else
		{
			return false;
		}
	}
	
	
	/**
	 * Cancels by the fixed id and returns true even when nothing was posted; it returns false only
	 * when the context is gone.
	 */
	public boolean hide() {
		
		if ((contextWeakReference != null)
				&& (contextWeakReference.get() != null)) {
			NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(contextWeakReference.get());
			notificationManagerCompat.cancel(PERSISTENT_NOTIFICATION_ID);

			return true;
		}
		else {
			return false;
		}
	}


	/**
	 * The " - " joiner is added only for counts above 1, because the single-item suffix already
	 * starts with " - ". Examples: 1 gives text + " - " + one-string; 3 gives text + " - " + the
	 * multiple string with 3; 0 gives the text alone.
	 */
	public String getUnreadNewsTickerText(Integer i) {
		return (contextWeakReference != null && contextWeakReference.get() != null) ? contextWeakReference.get().getString(R.string.notification_persistent_text) +
				(i > 1 ? " - " : "") + getUnreadNewsTickerTextSuffix(i) : "";
	}

	/**
	 * Returns "" for counts below 1 or a collected context. "%d" is replaced by plain string
	 * substitution, not by a format call.
	 */
	public String getUnreadNewsTickerTextSuffix(Integer i) {
		String suffix = "";
		if (contextWeakReference != null && contextWeakReference.get() != null) {
			if (i == 1)
				suffix = " - " + contextWeakReference.get().getString(R.string.notification_new_unread_one);
			if (i > 1) {
				suffix = contextWeakReference.get().getString(R.string.notification_new_unread_multiple);
				suffix = suffix.replace("%d", i.toString());
			}
		}
		return suffix;
	}

	/**
	 * Runs only while the text colour is still null. It builds a notification with the placeholder
	 * texts, inflates its content view into a detached LinearLayout and searches that tree. On any
	 * exception both colours fall back to android.R.color.black.
	 */
	private static void extractColorsForCustomNotification(Context ctx) {
		if(custom_notification_text_color == null) {
		   try {
			    Notification ntf =  new NotificationCompat.Builder(ctx) 
		        .setContentTitle(COLOUR_SEARCH_TITLE_TIP) 
		        .setContentText(COLOUR_SEARCH_TEXT_TIP) 
		        .build();
			   
			   
			   LinearLayout group = new LinearLayout(ctx);
			   ViewGroup event = (ViewGroup) ntf.contentView.apply(ctx, group);
			   extractColorsFromViewGroup(event);
			   group.removeAllViews();
		   }
		   catch (Exception e) {
			   custom_notification_title_color = android.R.color.black;
			   custom_notification_text_color = android.R.color.black;
		   }
		}
	}

	/**
	 * Depth-first walk over nested groups. A TextView counts only when its text exactly equals a
	 * placeholder, and a later match overwrites an earlier one.
	 */
	private static void extractColorsFromViewGroup(ViewGroup g) {
		int count = g.getChildCount();
		for(int i = 0; i < count; i++) {
		   if(g.getChildAt(i) instanceof TextView) {
		      TextView text = (TextView)g.getChildAt(i);
		      String szText = text.getText().toString();
		      if(COLOUR_SEARCH_TITLE_TIP.equals(szText))
		    	  custom_notification_title_color = new Integer(text.getTextColors().getDefaultColor());
		      if(COLOUR_SEARCH_TEXT_TIP.equals(szText))
		    	  custom_notification_text_color = new Integer(text.getTextColors().getDefaultColor());
		   }
		   else if (g.getChildAt(i) instanceof ViewGroup) {
		      extractColorsFromViewGroup((ViewGroup)g.getChildAt(i));
		   }
		}
	}


	/**
	 * Acts only when at most one entry is pending; with several entries nothing opens and null is
	 * returned. NEWS and APPLOCK_DEACTIVATED start activities and return null; the infection, scan
	 * and update ids return the dialog that was shown; any other id does nothing.
	 */
	public DialogFragment processCustomNotification(
			FragmentActivity activity, ServerStatusListener serverStatusListener, int customNotificationId) {
		DialogFragment dialog = null;
		
		if (getCustomNotificationCount() <= 1) {
			switch (customNotificationId) {
			case CUSTOM_NOTIFICATION_NEWS:
				Intent intent = new Intent();
				intent.setClass(activity, RootActivity.class);
				intent.putExtra("selectItem", 1);
				activity.startActivity(intent);
				break;
			case CUSTOM_NOTIFICATION_INFECTED_MALWARE:
			case CUSTOM_NOTIFICATION_INFECTED_PUP:
			case CUSTOM_NOTIFICATION_SCAN_OUTDATED:
				dialog = showScanOutdatedDialog(activity, customNotificationId);
				break;
			case CUSTOM_NOTIFICATION_SIGS_OUTDATED:
			case CUSTOM_NOTIFICATION_SOFTWARE_UPDATE_AVAILABLE:
				dialog = showSigsOutdatedDialog(activity, customNotificationId, activity.getSupportFragmentManager());
				break;
			case CUSTOM_NOTIFICATION_APPLOCK_DEACTIVATED:
				intent =  new Intent();
				intent.setClass(activity, Settings.class);
				activity.startActivity(intent);
				break;
			}
		}
		return dialog;
	}

	public DialogFragment showScanOutdatedDialog(FragmentActivity activity, int customNotificationId) {
		final int customNotificationID = (int) customNotificationId;
		// texts holds message, positive label and negative label, in that order, from
		// getCustomNotificationQueryTexts.
		String[] texts = getCustomNotificationQueryTexts(activity, customNotificationID);
		FragmentManager fragmentManager = activity.getSupportFragmentManager();
		final Context context = activity.getApplicationContext();
		GDDialogFragment.Builder builder = new GDDialogFragment.Builder(activity);
		builder.setTitle(R.string.app_name)
		   .setMessage(texts[0])
		   .setPositiveButton(texts[1], new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
				   // For infection ids with a non-empty infection list this opens the removal
				   // list; a scan-outdated id or an empty list sends a local SELECT_MENU_ITEM
				   // broadcast with MENU_ITEM 3 instead.
				   if ((customNotificationID != CUSTOM_NOTIFICATION_SCAN_OUTDATED) && !(new MalwareInfectionList().isEmpty())) {
						MyUtil.startActivity(context, MalwareToRemoveList.class);
				   }
				   else {
						Intent intent = new Intent();
						intent.putExtra("MENU_ITEM", 3);
						LocalBroadcastManager.getInstance(context).sendBroadcast(intent.setAction("SELECT_MENU_ITEM"));
						
				   }
			   }
			})
		   .setNegativeButton(texts[2], new DialogInterface.OnClickListener() {
			   public void onClick(DialogInterface dialog, int id) {
				  //nothing.
			   }
			});
		DialogFragment alert = builder.create();
		// The id as a string is the fragment tag. setCancelable(false) makes the user answer with
		// one of the two buttons.
		alert.show(fragmentManager, "" +customNotificationID);
		alert.setCancelable(false);
		return alert;
	}
	
	/**
	 * No dialog is shown, and null is returned, unless both the decrypted username and password
	 * are non-empty.
	 */
	public DialogFragment showSigsOutdatedDialog(final Activity context,
			int customNotificationId, FragmentManager fm) {
		final int customNotificationID = (int) customNotificationId;
		String[] texts = getCustomNotificationQueryTexts(context, customNotificationID);
		DialogFragment alert = null;
		String username = mPreferences.getDecryptedUsername();
		String password = mPreferences.getDecryptedPassword();
		//don't show without credentials.
		if(	MyUtil.oneIsNullOrEmpty(username, password)){
			
		}
		else {
		
			GDDialogFragment.Builder builder = new GDDialogFragment.Builder(
					context);
			builder.setTitle(R.string.app_name)
					.setMessage(texts[0])
					.setPositiveButton(texts[1],
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// The last-update time is stored right after the reflective
									// call, whether or not that call found a method.
									startUpdateService(context);
									mPreferences.setTimeOfLastPeriodicUpdate(System.currentTimeMillis());
								}
							})
					.setNegativeButton(texts[2],
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {
									// nothing.
								}
							});

			alert = builder.create();
			alert.show(fm, "" + customNotificationID);
			alert.setCancelable(false);
		}
		return alert;

	}
	
	/**
	 * getDeclaredMethod sees only methods declared on the context's own runtime class, not
	 * inherited ones. A missing OCLgoUpdate or any exception it throws is only logged.
	 */
	public void startUpdateService (Context context) {
		Class<?> clazz = context.getClass();
		try {
	        Method method = clazz.getDeclaredMethod("OCLgoUpdate");
	        method.invoke(context);
	    } catch (Exception e) {
	        MyLog.d("TaskIcon: couldn't execute OCLgoUpdate() for activity " + context.getClass().getName() + " " + e);
	    }
	}
	
	/**
	 * Returns message, positive label and negative label, defaulting to OK and Cancel. The message
	 * stays null for ids without a case. For infection ids the button reads start-scan when the
	 * infection list is empty and disinfect otherwise.
	 */
	public static String[] getCustomNotificationQueryTexts(Context ctx, int customNotificationId) {
		String[] result = new String[] {
				null,
				ctx.getString(R.string.dialog_ok),
				ctx.getString(R.string.dialog_cancel)
			};
		
		switch ((int)customNotificationId) {
		case CUSTOM_NOTIFICATION_SCAN_OUTDATED:
			result[0] = ctx.getString(R.string.notification_scan_outdated_ticker);
			result[1] = ctx.getString(R.string.notification_query_start_scan);
			break;
		case CUSTOM_NOTIFICATION_INFECTED_MALWARE:
			result[0] = ctx.getString(R.string.notification_infected_ticker);
			MalwareInfectionList malwareList = new MalwareInfectionList();
			result[1] = ctx.getString(malwareList.isEmpty() ? R.string.notification_query_start_scan : R.string.notification_query_start_disinfect);
			break;
		case CUSTOM_NOTIFICATION_INFECTED_PUP:
			result[0] = ctx.getString(R.string.notification_infected_pup_ticker);
			MalwareInfectionList pupList = new MalwareInfectionList();
			result[1] = ctx.getString(pupList.isEmpty() ? R.string.notification_query_start_scan : R.string.notification_query_start_disinfect);
			break;
		case CUSTOM_NOTIFICATION_NEWS:
			result[0] = ctx.getString(R.string.notification_query_message_news);
			result[1] = ctx.getString(R.string.notification_query_open_news);
			break;
		case CUSTOM_NOTIFICATION_SIGS_OUTDATED:
			result[0] = ctx.getString(R.string.notification_sig_file_to_old_ticker);
			result[1] = ctx.getString(R.string.notification_query_start_update);
			break;
		case CUSTOM_NOTIFICATION_SOFTWARE_UPDATE_AVAILABLE:
			result[0] = ctx.getString(R.string.notification_new_apk_available_ticker);
			result[1] = ctx.getString(R.string.notification_query_install_apk);
			break;
		}
		return result;
	}
	
	/**
	 * Inner class, so each entry reads the outer instance's context and preferences when it builds
	 * its text. An entry holds either a text resource id or a literal text.
	 */
	public class NotificationEntry {
		private int notificationTextId;
		private String notificationText = null;
		private int iconResourceId;
		private int tickerIconResourceId;
		private int id;
		
		public NotificationEntry(int id, int notificationTextId, int iconResourceId, int tickerIconResourceId) {
			this.id = id;
			this.notificationTextId = notificationTextId;
			this.iconResourceId = iconResourceId;
			this.tickerIconResourceId = tickerIconResourceId;
		}
		
		public NotificationEntry(int id, String notificationText, int iconResourceId, int tickerIconResourceId) {
			this.id = id;
			this.notificationText = notificationText;
			this.iconResourceId = iconResourceId;
			this.tickerIconResourceId = tickerIconResourceId;
		}
		
		public int getNotificationId() {
			return this.id;
		}
		
		/**
		 * Text is resolved on each call: a literal text first, then the -1 marker, which uses the
		 * live unread news count, then the resource id, and "" if the context is gone. Example: id
		 * -1 with 2 unread gives the generic text + " - " + the multiple string with 2.
		 */
		public String getNotificationText() {
			return (this.notificationText != null) ? this.notificationText : 
				(this.notificationTextId == NOTIFICATION_TEXT_NEWS_COUNT) ? getUnreadNewsTickerText(mPreferences.getNewsUnread()) : 
					((contextWeakReference != null) && (contextWeakReference.get() != null)) ? contextWeakReference.get().getString(this.notificationTextId) : "";  
		}
		
		public int getIconResouceId() {
			return this.iconResourceId;
		}
		
		public int getTickerIconResouceId() {
			return this.tickerIconResourceId;
		}
	}
}
