package de.melteza.mobilesecurity.sms;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.database.Column;
import de.melteza.mobilesecurity.privacy.PrivacyPreferences;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SMSStore
{

    public static final Uri SMS_URI = Uri.parse("content://sms");

    public static final Uri SMS_CONVERSATIONS = Uri
            .parse("content://sms/conversations");

    public static Uri getConversationsUri(int threadID)
    {
        return Uri.parse(String.format("content://sms/conversations/%d",
                threadID));

    }

    /**
     * Default projection, the column names in the order SMSTable.getColumns returns them.
     */
    String[] m_columns;

    /**
     * No selection, so every message in the provider is returned; the list is presized to the row
     * count.
     */
    public List<SMS> getAllSMS()
    {
        Cursor cursor = contentResolver.query(SMS_URI, m_columns, null, null,
                null);

        List<SMS> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext())
        {

            result.add(new SMS(cursor));
        }
        cursor.close();
        return result;
    }

    public List<SMS> getSMS(String[] numbers, boolean normalizeNumbers)
    {
        return getSMS(numbers, m_columns, normalizeNumbers);
    }

    public List<SMS> getSMS(String[] phoneNumbers, String[] projection,
            boolean normalizeNumbers)
    {
        if (normalizeNumbers)
        {
            PrivacyPreferences.normalizeNumbers(phoneNumbers, this.getContext());
        }

        List<SMS> smsMessages = new ArrayList<>();
        // No selection is passed, so filtering by number happens in Java over every message.
        Cursor cursor = contentResolver.query(SMS_URI, projection, null, null,
                null);
        if (cursor == null)
        {
            // no messages.
            return smsMessages;
        }
        int columnIndexOfAddress = cursor
                .getColumnIndex(SMSTable.Columns.ADDRESS);
        PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
        SMS sms;
        nextMessage:
        while (cursor.moveToNext())
        {
            sms = new SMS(cursor);
            // The stored address is always normalized, whatever normalizeNumbers says; that flag
            // affects only the numbers passed in.
            String address = PrivacyPreferences.normalizeNumber(
                    cursor.getString(columnIndexOfAddress), this.getContext());
            for (String phoneNumber : phoneNumbers)
            {
                // Any result other than NO_MATCH or NOT_A_NUMBER counts as a match. The labelled
                // continue adds each message at most once, with the first matching number in array
                // order as its address.
                switch (phoneUtil.isNumberMatch(address, phoneNumber))
                {
                case NO_MATCH:
                case NOT_A_NUMBER:
                    break;

                default:
                    sms.setAddress(phoneNumber);
                    smsMessages.add(sms);
                    // next cursor
                    continue nextMessage;
                }
            }
        }
        cursor.close();
        return smsMessages;
    }

    public SMSStore(Context context)
    {
        super();
        this.mContext = context;
        this.contentResolver = context.getContentResolver();
        Column[] columns = new SMSTable().getColumns();
        m_columns = new String[columns.length];
        for (int i = 0; i < columns.length; i++)
            m_columns[i] = columns[i].getName();

    }

    public void removeSMS(String[] phoneNumbers, boolean normalizeNumbers)
    {
        if ( Build.MODEL.equals( "SM-G900F" ) ) //workaround for the s5
            return;
        
        if (normalizeNumbers)
        {
            PrivacyPreferences.normalizeNumbers(phoneNumbers, this.getContext());
        }

        // Normalization is already done above, so false here avoids doing it twice; only address
        // and thread id are needed.
        List<SMS> messages = getSMS(phoneNumbers, new String[] {
                SMSTable.Columns.ADDRESS, SMSTable.Columns.THREADID },
                false);
        // The set removes duplicate threads: five matching messages in two threads give two delete
        // calls.
        Set<Integer> threadIDs = new HashSet<>();
        for (SMS m : messages)
        {
            threadIDs.add(m.getThreadID());
        }

        int count = 0;
        for (Integer threadID : threadIDs)
        {
            count += contentResolver.delete(getConversationsUri(threadID),
                    null, null);
        }

        // Deleting whole conversations can remove messages from other numbers in the same thread,
        // so the count may differ from the matched messages; the mismatch is only logged.
        if (count != messages.size())
        {
            Log.debug("Delte count does not match", this.getClass().getName());
        }

    }
    
    public void saveSMS(SMS sms){
    	contentResolver.insert(SMS_URI, sms.getValues());
    }
    
    public void saveSMS(List<SMS> smses){
    	// Values are gathered first so all messages go to the provider in one bulkInsert call.
    	ContentValues cv[] = new ContentValues[smses.size()];
    	for(int i = 0; i < smses.size(); i++){
    		cv[i] = smses.get(i).getValues();
    	}
    	contentResolver.bulkInsert(SMS_URI, cv);
    }

    private final ContentResolver contentResolver;
    private Context mContext;

    public Context getContext()
    {
        return mContext;
    }

}
