/*
 * Decides whether an incoming SMS or call comes from a number on a suppression list and, if so,
 * records it through the privacy content provider and, for profiles other than 0, in the reports
 * log. One shared instance caches the normalized numbers per profile id, loaded from the main
 * privacy database and from each "privacy_<id>.db" file. The cache is cleared when the private
 * contacts or numbers URIs change, when a local "MMS_CONTACTS_CHANGED" broadcast arrives, and
 * before every call check. It is reloaded lazily on the next lookup.
 */
package de.melteza.mobilesecurity.privacy;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.util.Pair;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.database.core.dao.Reports;
import de.melteza.mobilesecurity.privacy.provider.PrivacyContentProvider;
import de.melteza.mobilesecurity.scan.LogEntry;
import de.melteza.mobilesecurity.sms.SMS;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.LooperThread;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.mobilesecurity.util.Trial;

import java.io.File;
import java.io.FilenameFilter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton class to block incoming calls and SMS messages it's a one instance
 * principle
 */
public class PrivacyBlocker
{

	private PrivacyBlocker(Context ctx)
	{
		// Only the application context is kept from here on, so the long-lived instance does not
		// hold on to an Activity or other short-lived context.
		ctx = ctx.getApplicationContext();
		mSuppressedNumbers = fetchSuppressedNumbers(ctx);

		mLooperThread = new LooperThread();
		mLooperThread.start();
		// Observer callbacks are delivered on the looper thread's handler, not on the thread that
		// created the instance.
		m_observer = new Observer(mLooperThread.getHandler());

		// With notifyForDescendants set to false, only changes reported on these exact URIs clear
		// the cache, not changes on child URIs.
		ctx.getContentResolver().registerContentObserver(PrivacyContentProvider.getPrivateContactsUri(), false,
				m_observer);
		ctx.getContentResolver().registerContentObserver(PrivacyContentProvider.getPrivateNumbersUri(), false,
				m_observer);

		m_mmsChangedReceiver = new BroadcastReceiver()
		{

			@Override
			public void onReceive(Context context, Intent intent)
			{
				if (intent == null || intent.getAction() == null)
				{
					return;
				}

				if (intent.getAction().equalsIgnoreCase("MMS_CONTACTS_CHANGED"))
				{
					resetSupressedNumbers();
				}
			}

		};

		LocalBroadcastManager bcm = LocalBroadcastManager.getInstance(ctx);
		if (bcm != null)
		{
			// The receiver is registered with the local broadcast manager only, so only broadcasts
			// sent inside this app reach it.
			bcm.registerReceiver(m_mmsChangedReceiver, new IntentFilter("MMS_CONTACTS_CHANGED"));
		}
		else
		{
			Log.debug("PrivacyBlocker can not register receiver", getClass().getName());
		}
	}

	private LooperThread mLooperThread;
	private Observer m_observer;
	private BroadcastReceiver m_mmsChangedReceiver;

	/**
	 * All blocked numbers Key is profile id
	 */
	private Map<Integer, List<String>> mSuppressedNumbers;

	private static PrivacyBlocker s_inst;

	/**
	 * Returns the single instance, creating it on first use.
	 */
	public static synchronized PrivacyBlocker getInstance(Context ctx)
	{
		// The method is synchronized on the class, so concurrent first calls still create a single
		// instance. On later calls the context argument is ignored.
		if (s_inst == null)
		{
			s_inst = new PrivacyBlocker(ctx);
		}

		return s_inst;
	}

	private synchronized void resetSupressedNumbers()
	{
		mSuppressedNumbers = null;
	}

	private synchronized Map<Integer, List<String>> getSupressedNumbers(Context ctx)
	{
		// Null marks the cache as stale. Both the reset and the reload lock the instance, so a
		// lookup never sees a half-built map.
		if (mSuppressedNumbers == null)
		{
			mSuppressedNumbers = fetchSuppressedNumbers(ctx);
		}

		return mSuppressedNumbers;
	}

	public static Map<Integer, List<String>> fetchSuppressedNumbers(Context ctx)
	{
		// read suppressed numbers from profile list
		PrivacyDB pdb = new PrivacyDB(ctx);
		/* Numbers for every profile */
		Map<Integer, List<String>> suppressedNumbers = new HashMap<Integer, List<String>>();
		/* Numbers for mobile security main profile */
		suppressedNumbers.put(0, pdb.getSuppressedNumbers());

		File dbDir = new File("/data/data/" + ctx.getPackageName() + "/databases/");

		pdb.getWritableDatabase().close();

		FilenameFilter filter = new FilenameFilter()
		{
			public boolean accept(File dir, String name)
			{
				return (name.startsWith("privacy_") && name.endsWith(".db"));
			}
		};

		String[] profDatabases = dbDir.list(filter);
		// File.list returns null if the directory is missing or unreadable, and then only the
		// profile 0 entry is returned.
		if (profDatabases != null && profDatabases.length > 0)
		{
			for (String database : profDatabases)
			{
				PrivacyDB singlePdb = new PrivacyDB(ctx, database);
				// The profile id is read after the 8-character "privacy_" prefix. For example,
				// "privacy_3.db" gives substring(8, 9) = "3", so the key is 3. A suffix that is
				// not a number throws NumberFormatException.
				suppressedNumbers.put(Integer.parseInt(database.substring(8, database.lastIndexOf('.'))),
						singlePdb.getSuppressedNumbers());
				singlePdb.getWritableDatabase().close();
			}
		}

		return suppressedNumbers;
	}

	public boolean shallSMSBeBlocked(Context ctx, String sender, String text)
	{
		// Once the trial period is over, no SMS is blocked or recorded, and the numbers are not
		// looked up.
		if (Trial.getI(ctx).isTrialOutOfTrialPeriod())
		{
			return false;
		}

		Pair<Integer, String> suppressedNumber = getNumberToSupress(sender, ctx);

		if (suppressedNumber == null)
		{
			return false;
		}

		if (suppressedNumber.second != null)
		{
			// address matches a number - forward
			smsSuppressed(ctx, suppressedNumber.first, suppressedNumber.second, text);
			return true;
		}

		return false;
	}

	public boolean shallCallBeBlocked(Context ctx, String sender)
	{
		// Each call check reloads the numbers from the databases instead of trusting the cache.
		resetSupressedNumbers();

		Pair<Integer, String> suppressedNumber = getNumberToSupress(sender, ctx);

		if (suppressedNumber == null)
		{
			return false;
		}

		if (suppressedNumber.second != null)
		{
			// address matches a number - forward
			callSuppressed(ctx, suppressedNumber.first, suppressedNumber.second);
			return true;
		}

		return false;
	}

	private Pair<Integer, String> getNumberToSupress(String sender, Context ctx)
	{
		// using the profile id and the normalized number to identify the
		// suppression
		String normalizedNumber = PrivacyPreferences.normalizeNumber(sender, ctx);
		Map<Integer, List<String>> suppressedNumbers = getSupressedNumbers(ctx);

		// For this flavor nothing is ever suppressed, although the cache has already been loaded
		// above.
		if (MyUtil.isLitCityFlavor())
		{
			return null;
		}

		// The first match wins. HashMap iteration order is unspecified, so if a number is listed
		// in several profiles, which profile gets the record is not fixed.
		for (Map.Entry<Integer, List<String>> entry : suppressedNumbers.entrySet())
		{
			for (String number : entry.getValue())
			{
				// Stored entries are compared case-insensitively with the normalized sender, and
				// the matched number is normalized a second time before it is returned.
				if (number.equalsIgnoreCase(normalizedNumber))
				{
					normalizedNumber = PrivacyPreferences.normalizeNumber(normalizedNumber, ctx);
					return new Pair<Integer, String>(entry.getKey(), normalizedNumber);
				}
			}
		}

		return null;
	}

	public void callSuppressed(Context ctx, int profileId, String sender)
	{
		Call c = new Call();
		c.setNumber(sender);
		c.setDate(System.currentTimeMillis());
		c.setType(3);
		ctx.getContentResolver().insert(PrivacyContentProvider.getCallsUri(profileId), c.toContentValues());
		// Profile 0 only gets the call row. Other profiles also get a report entry.
		if (profileId != 0)
		{
			addLogEntry(ctx, 24, c.getNumber());
		}
	}

	public void smsSuppressed(Context ctx, int profileId, String sender, String text)
	{
		SMS sms = new SMS(sender, System.currentTimeMillis(), 0, false, 0, 1, false, text, null, false);
		ctx.getContentResolver().insert(PrivacyContentProvider.getSMSUri(profileId), sms.toContentValues());
		// As with calls, a report entry is added only when the match is not in profile 0.
		if (profileId != 0)
		{
			addLogEntry(ctx, 23, sms.getAddress());
		}
	}

	private void addLogEntry(Context ctx, int messageId, String messageExtra)
	{
		LogEntry le = new LogEntry();
		le.setMessageID(messageId);
		le.setMessageExtra(messageExtra);

		// Add log entries always with real profile
		MobileSecurityPreferences prefs = new MobileSecurityPreferences(ctx);
		// The report is filed under the profile currently set in the preferences, not under the
		// profile id whose list matched.
		le.setProfile(prefs.getProfile());
		Reports.insert(ctx, le);

	}

	class Observer extends ContentObserver
	{

		public Observer(Handler handler)
		{
			super(handler);
		}

		@Override
		public void onChange(boolean selfChange)
		{
			// Forwarding to the two-argument variant makes both callback forms clear the cache.
			onChange(selfChange, null);
		}

		@Override
		public void onChange(boolean selfChange, Uri uri)
		{
			// invalidate cache
			resetSupressedNumbers();
		}
	}

}
