package de.melteza.mobilesecurity.privacy;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CallLog;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.privacy.provider.PrivacyContentProvider;
import de.melteza.mobilesecurity.sms.SMS;
import de.melteza.mobilesecurity.sms.SMSStore;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Moves call log entries and stored SMS that match suppressed numbers into the privacy provider,
 * keyed by raw contact id, and removes them from their public stores.
 */
public class CallLogObserver extends ContentObserver {
	/**
	 * Static lock, so every instance serialises cleaning and no two passes can copy the same
	 * entries twice.
	 */
	private static final Object sLock = new Object();
	Context m_ctx;
	Map<Integer, List<String>> mSuppressedNumbers = new HashMap<Integer, List<String>>();

	public CallLogObserver(Context ctx) {
		// A null handler means onChange runs on whichever thread the framework delivers it on.
		super(null);
		m_ctx = ctx;
	}

	@Override
	public void onChange(boolean selfChange, Uri uri) {
		cleanAll();
	}

	@Override
	public void onChange(boolean selfChange) {
		// Delegates so both callback variants run the same full clean; the uri is never used.
		onChange(selfChange, null);
	}

	public void cleanAll() {
		// Order matters: the suppression list must be rebuilt before either store is cleaned, or
		// stale numbers are used.
		synchronized (sLock) {
			try{
				buildSuppressionList();
				cleanCallLog();
				cleanSMSStore();
			} catch (SecurityException e) {
				// missing permission: nothing is cleaned
			}
		}
	}

	private void buildSuppressionList() {
		mSuppressedNumbers = PrivacyBlocker.fetchSuppressedNumbers(m_ctx);

	}

	private void cleanCallLog() {
		try{
			ContentResolver cr = m_ctx.getContentResolver();
			// read the call log table
			Cursor curse = cr.query(CallLog.Calls.CONTENT_URI, null, null, null, null);
			int ixNumber = curse.getColumnIndex(CallsTable.Columns.NUMBER);
			int ixID = curse.getColumnIndex("_id");

			PhoneNumberUtil utils = PhoneNumberUtil.getInstance();
			// Build list of calls to add / hide
			Map<Integer, List<Call>> alphavilleCalls = new HashMap<Integer, List<Call>>();
			List<String> hiddenCallsIds = new ArrayList<String>(curse.getCount());
			// Iterate over all calls
			while (curse.moveToNext()) {
				String number = curse.getString(ixNumber);
				// a call is assigned to the first contact with a matching number only
				boolean callHasMatch = false;
				// Iterate over all contacts
				for (Map.Entry<Integer, List<String>> contact : mSuppressedNumbers.entrySet()) {
					Integer contactID = contact.getKey();
					// initialize call list for the current contact
					if (!alphavilleCalls.containsKey(contactID)) {
						alphavilleCalls.put(contactID, new ArrayList<Call>());
					}
					if (callHasMatch) {
						break;
					}
					// Iterate over all contact associated numbers
					for (String contactNumber : contact.getValue()) {
						if (callHasMatch) {
							break;
						}
						// Any result other than NO_MATCH or NOT_A_NUMBER, including a short or
						// partial number match, counts as a match.
						switch (utils.isNumberMatch(number, contactNumber)) {
						case NO_MATCH:
						case NOT_A_NUMBER:
							break;
						default:
							// the number is a match
							Call call = new Call(curse);
							// normalize the number to the user's country and save in alphaville
							call.setNumber(PrivacyPreferences.normalizeNumber(call.getNumber(), m_ctx));
							// The call is copied into the hidden list before its id is queued for
							// deletion from the public log.
							alphavilleCalls.get(contactID).add(call);
							// add the call to the list of calls to hide
							hiddenCallsIds.add(curse.getString(ixID));
							callHasMatch = true;
						}
					}
				}
			}
			curse.close();
			// Delete hidden calls from call log
			if (hiddenCallsIds.size() > 0) {
				int deleted = 0;
				int offset = 0;
				// delete in batches of 20 ids per IN clause
				int BUFFER_SIZE = 20;
				do {
					// offset is advanced inside the subList argument, after its old value has been
					// read as the start index.
					List<String> ids = hiddenCallsIds.subList(offset, Math.min(hiddenCallsIds.size(), offset += BUFFER_SIZE));
					String inArg = MyUtil.buildInPlaceholders(ids.size());
					deleted += cr.delete(CallLog.Calls.CONTENT_URI,
							String.format("%s IN (%s)", "_id", inArg), ids.toArray(new String[ids.size()]));
				} while (offset < hiddenCallsIds.size());
				
				// A mismatch is only logged; the copies are still inserted below, whatever was
				// deleted.
				if (deleted != hiddenCallsIds.size()) {
					Log.error("Privacy: deleted call count mismatch.", this.getClass().getName());
				}
			}

			// insert the alphaville calls
			for (int rawcontactID : alphavilleCalls.keySet()) {
				Uri uri = PrivacyContentProvider.getCallsUri(rawcontactID);
				List<Call> calls = alphavilleCalls.get(rawcontactID);
				ContentValues[] content = new ContentValues[calls.size()];
				for (int i = 0; i < content.length; i++) {
					content[i] = calls.get(i).toContentValues();
				}
				// Runs after the deletions, and also for empty arrays when a contact had no calls.
				cr.bulkInsert(uri, content);
			}
		} catch (SecurityException e) {
	        MyUtil.handleSecurityException(m_ctx, e.getMessage());
	    }
	}

	/**
	 * Same move as for calls, but matched by exact address through SMSStore, not by phone-number
	 * matching.
	 */
	private void cleanSMSStore() {
		SMSStore store = new SMSStore(m_ctx);

		ContentResolver cr = m_ctx.getContentResolver();
		
		for (Map.Entry<Integer, List<String>> suppressed : mSuppressedNumbers.entrySet()) {
			int rawContactID = suppressed.getKey();
			String[] addresses = suppressed.getValue().toArray(new String[0]);
			// Read before removing, so the messages can still be inserted into the provider
			// afterwards.
			List<SMS> sms = store.getSMS(addresses, false);
			store.removeSMS(addresses, false);
			Uri uri = PrivacyContentProvider.getSMSUri(rawContactID);
			ContentValues[] content = new ContentValues[sms.size()];
			for (int i = 0; i < content.length; i++) {
				content[i] = sms.get(i).toContentValues();
			}
			cr.bulkInsert(uri, content);
		}
	}
}
