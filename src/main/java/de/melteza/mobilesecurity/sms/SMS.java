package de.melteza.mobilesecurity.sms;

import android.content.ContentValues;
import android.database.Cursor;

import de.melteza.mobilesecurity.database.MapBackedData;

/**
 * One SMS row of the system SMS store (or of the privacy provider's copy), held in a map under the
 * column names of {@link SMSTable}. Type 1 is a received message, 2 a sent one.
 */
public class SMS extends MapBackedData
{
	private static final long serialVersionUID = 1L;

	@Override
	protected String[] getDataFields()
	{
		// The map's keys are SMSTable's projection columns.
		return new SMSTable().getProjection();
	}

	public SMS(Cursor cursor)
	{
		super(cursor);
	}

	public SMS()
	{
		super();
	}

	/**
	 * Booleans are stored as 1 or 0, as the SMS store's integer columns hold them.
	 */
	public SMS(String address, long date, int threadId, boolean read, int status, int type,
			boolean replyPathPresent, String body, String serviceCenter, boolean locked)
	{
		super();
		set(SMSTable.Columns.ADDRESS, address);
		set(SMSTable.Columns.DATE, date);
		set(SMSTable.Columns.THREADID, threadId);
		set(SMSTable.Columns.READ, read ? 1 : 0);
		set(SMSTable.Columns.STATUS, status);
		set(SMSTable.Columns.TYPE, type);
		set(SMSTable.Columns.REPLYPATHPRESENT, replyPathPresent ? 1 : 0);
		set(SMSTable.Columns.BODY, body);
		set(SMSTable.Columns.SERVICECENTER, serviceCenter);
		set(SMSTable.Columns.LOCKED, locked ? 1 : 0);
	}

	public void setAddress(String address)
	{
		set(SMSTable.Columns.ADDRESS, address);
	}

	public String getAddress()
	{
		return getString(SMSTable.Columns.ADDRESS);
	}

	public String getBody()
	{
		return getString(SMSTable.Columns.BODY);
	}

	public long getDate()
	{
		return getLong(SMSTable.Columns.DATE);
	}

	public int getThreadID()
	{
		return getInt(SMSTable.Columns.THREADID);
	}

	public ContentValues getValues()
	{
		// The map as ContentValues, keyed by SMSTable column names, for writing into an SMS store.
		return toContentValues();
	}

	public int getType()
	{
		return getInt(SMSTable.Columns.TYPE);
	}
}
