/*
 * Holds one contact as map-backed fields from the contacts provider, together with the raw
 * contacts that make it up. Phone numbers, the photo and the profile id are all derived by walking
 * each raw contact's data rows in order. Phone numbers are normalized, deduplicated and cached on
 * the first request. The default constructor uses id -1 and lookup key "-1", which isValidContact
 * treats as invalid.
 */
package de.melteza.mobilesecurity.contacts;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import de.melteza.mobilesecurity.database.MapBackedData;
import de.melteza.mobilesecurity.privacy.PrivacyPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Contact extends MapBackedData {
  
  private static final long serialVersionUID = 9216196153238600839L;

  List<String> m_phoneNumbers;
  List<RawContact> m_rawContacts = new ArrayList<RawContact>(2);
  
  public Contact()
  {
    setContactID(-1L);
    setLookupKey("-1");
  }
  
  public Contact(Cursor cursor)
  {
    super(cursor);
  }
  
  /**
   * Cached after the first call, so raw contacts added later are not reflected.
   * setPhoneNumbers(null) makes the next call read the numbers again.
   */
  public List<String> getPhoneNumbers(Context context)
  {
    if (m_phoneNumbers == null)
    {  
      m_phoneNumbers = new ArrayList<String>();
      readPhoneNumbers(context);
    }
    return m_phoneNumbers;
  }
 
  private void readPhoneNumbers(Context context)
  {
    Iterator<RawContact> accountIterator = m_rawContacts.iterator();
    while(accountIterator.hasNext())
    {
      RawContact contact =  accountIterator.next();
      List<ContactData> list =  contact.getContactData();
      for(ContactData data : list)
      {
        if(data.isPhoneNumber())
        {
          String normalizeNumber =  PrivacyPreferences.normalizeNumber(data.getPhoneNumber(), context);
          // Duplicates are checked after normalization, so the list keeps distinct normalized
          // numbers in first-seen order.
          if(!m_phoneNumbers.contains(normalizeNumber))
          {
            m_phoneNumbers.add(normalizeNumber);
          }
          
        }
      }
    }    
  }
  public void setPhoneNumbers(List<String> numbers)
  {
    m_phoneNumbers = numbers;
  }
  
  public List<RawContact> getRawContacts()
  {
    return m_rawContacts;
  }
  public void addRawContact(RawContact data)
  {
    m_rawContacts.add(data);
  }
  public long getOriginID()
  {
    return getLong(ContactsContract.Contacts._ID);
  }
  public String getDisplayName()
  {
    return getString(ContactsContract.Contacts.DISPLAY_NAME);
  }
  public void setDisplayName(String displayName)
  {
    set(ContactsContract.Contacts.DISPLAY_NAME, displayName);
  }
  public String getLookupKey()
  {
    return getString(ContactsContract.Contacts.LOOKUP_KEY);
  }
  public void setLookupKey(String key)
  {
    set(ContactsContract.Contacts.LOOKUP_KEY, key);
  }
  
  @Override
  protected String[] getDataFields()
  {
    return new ContactTable().getProjection();
  }
  /**
   * Returns the first non-null photo across all raw contacts, or null if there is none.
   */
  public byte[] getPhoto()
  {
    Iterator<RawContact> accountIterator = m_rawContacts.iterator();
    while(accountIterator.hasNext())
    {
      RawContact contact =  accountIterator.next();
      List<ContactData> list =  contact.getContactData();
      for(ContactData data : list)
      {
        if(data.isPhoto())
        {
          byte[] photo = data.getPhoto();
          if(photo != null)
            return photo;
        }
      }
    }  
    
    return null;
  }
  /**
   * Passes the id on to raw contacts already added; ones added later are not updated here.
   */
  public void setContactID(long contactID)
  {
    set("_id",contactID);
    for(RawContact rawContact: m_rawContacts)
    {
      rawContact.setContactID(contactID);
    }
  }
  
  /**
   * Returns the profile id from the first MMS identifier data row found, or 0 when no such row
   * exists.
   */
  public int getProfileId()
  {    
    Iterator<RawContact> accountIterator = m_rawContacts.iterator();
    while(accountIterator.hasNext())
    {
      RawContact contact =  accountIterator.next();
      List<ContactData> list =  contact.getContactData();
      for(ContactData data : list)
      {
        if(data.isMMSIdentifier())
        {
          MMSIdentity mms = new MMSIdentity(data);
          return mms.getProfileID();
        }
      }
    }

    return 0;
  }
  @Override
  public boolean equals(Object obj)
  {
    // For objects that are not a Contact, the result comes from the superclass. Two Contacts are
    // equal only when both origin id and lookup key match.
    if(!(obj instanceof Contact))
      return super.equals(obj);
    Contact other = (Contact)obj;
    return other.getOriginID() == getOriginID() && getLookupKey().equals(other.getLookupKey());
        
  }
  public boolean isValidContact()
  {
    // The contact counts as invalid if either the id is -1 or the lookup key is "-1", ignoring
    // case.
    return getOriginID() != -1L && !getLookupKey().equalsIgnoreCase("-1");
  }
  @Override
  public String toString()
  {
    return "Contact [getOriginID()=" + getOriginID() 
    + ", getLookupKey()=" + getLookupKey() + "]";
  }
  /**
   * Reads the "id" key, a separate key from the "_id" that getOriginID reads and setContactID
   * writes.
   */
  public long getID() {
    return getLong("id");
  }
}
