/*
 * Holds one row of the privacy list, either a hidden phone number or a contact, with its
 * communication-suppression and hide-from-store flags, a picture and a checked state for the list
 * UI. An entry is built from a Contact through one of the two public constructors, or rebuilt from
 * a Parcel through CREATOR. writeToParcel and readFromParcel must handle the fields in the same
 * order. setHideFromStore records real changes in m_hiddenStateChanged, so a changed hide flag can
 * be detected later through hiddenStateChanged.
 */
package de.melteza.mobilesecurity.privacy;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import de.melteza.mobilesecurity.contacts.Contact;
import de.melteza.mobilesecurity.contacts.ContactData;
import de.melteza.mobilesecurity.contacts.RawContact;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.List;

public class HiddenEntryDisplayData implements Parcelable {
	
	public static final Parcelable.Creator<HiddenEntryDisplayData> CREATOR = new Parcelable.Creator<HiddenEntryDisplayData>() {
        public HiddenEntryDisplayData createFromParcel(Parcel in) {
            return new HiddenEntryDisplayData(in);
        }

        public HiddenEntryDisplayData[] newArray(int size) {
            return new HiddenEntryDisplayData[size];
        }
    };
	
	String m_displayName;
	long m_contactID;
	boolean m_suppressCommunication;
	boolean m_hideFromStore;
	Drawable m_picture;
	long m_privacyID;
	boolean m_isChecked;
	private Contact m_contact;
	boolean m_hiddenStateChanged = false;
	/**
	 * Integer.MIN_VALUE marks the profile id as not yet loaded; isMMSContact fills it in on its
	 * first call and reuses it afterwards.
	 */
	private int m_profileId = Integer.MIN_VALUE;
	
	private HiddenEntryDisplayData(Parcel in){
		readFromParcel(in);
	}
	
	/**
	 * Constructor for private contacts and telefon numbers
	 */
	public HiddenEntryDisplayData(Contact contact, String displayName, boolean suppressCommunication, 
			boolean hideFromStore, long privacyID, Drawable picture){
		
		this.m_contact = contact;
		this.m_displayName = displayName;
		// A contact id of 0 makes isContact return false, so the entry counts as a plain number
		// and getPhoneNumber returns the display name as its only number.
		this.m_contactID = 0;
		this.m_suppressCommunication = suppressCommunication;
		this.m_hideFromStore = hideFromStore;
		this.m_privacyID = privacyID;
		this.m_picture = picture;
	}
	
	/**
	 * Constructor for normal contacts
	 */
	public HiddenEntryDisplayData(Contact contact, boolean suppressCommunication, 
			boolean hideFromStore, long privacyID, Drawable picture){		

		this.m_contact = contact;
		this.m_displayName = contact.getDisplayName();
		
		// With no display name, the data1 value of the first structured-name row is used,
		// searching raw contacts in order; the outer loop stops once a non-empty name was found,
		// otherwise the name stays empty.
		if (m_displayName == null || m_displayName.length()==0){
			m_displayName="";
			// try to find a display Name
			List<RawContact> rawContacts = contact.getRawContacts();
			for (RawContact rawContact:rawContacts){
				if (m_displayName.length()>0)
					break;
				List<ContactData> data = rawContact.getContactData();
				for (ContactData entry:data){
					if (entry.isStructuredName()){
						m_displayName = entry.getData("data1");
						break;
					}
				}
			}
		}
		this.m_contactID = contact.getOriginID();
		this.m_suppressCommunication = suppressCommunication;
		this.m_hideFromStore = hideFromStore;
		this.m_privacyID = privacyID;
		this.m_picture = picture;
	}

	public boolean isChecked() {
		return m_isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.m_isChecked = isChecked;
	}
	
	public String getDisplayName() {
		return m_displayName;
	}

	public void setDisplayName(String displayName) {
		this.m_displayName = displayName;
	}

	public boolean isContact() {
		// Positive ids and -1 count as contacts; 0, which the number constructor sets, and any
		// other negative value mean a plain number.
		return (m_contactID>0 || m_contactID==-1L);
	}
	
	public long getContactID() {
		return m_contactID;
	}

	public void setContactID(long contactID) {
		this.m_contactID = contactID;
	}

	public boolean isSuppressCommunication() {
		return m_suppressCommunication;
	}

	public void setSuppressCommunication(boolean suppressCommunication) {
		this.m_suppressCommunication = suppressCommunication;
	}

	public boolean hiddenStateChanged(){
		return m_hiddenStateChanged;
	}
	
	public boolean isHideFromStore() {
		return m_hideFromStore;
	}

	public void setHideFromStore(boolean hideFromStore) {
		// Setting the current value again returns early, so the changed flag turns true only on a
		// real change; only setHiddenStateChanged clears it.
		if (this.m_hideFromStore==hideFromStore)
			return;
		
		this.m_hideFromStore = hideFromStore;
		this.m_hiddenStateChanged = true;
	}

	public long getId() {
		return m_privacyID;
	}

	public void setId(long id) {
		this.m_privacyID = id;
	}

	public Drawable getPicture() {
		return m_picture;
	}

	public void setPicture(Drawable picture) {
		this.m_picture = picture;
	}

	/**
	 * Booleans arrive as ints where 1 means true. A picture length of 0 means no picture; any
	 * other length is read as that many bytes and decoded back into a Drawable.
	 */
	private void readFromParcel(Parcel in) {
		this.m_displayName = in.readString();
		this.m_contactID = in.readLong();
		this.m_suppressCommunication = (in.readInt()==1);
		this.m_hideFromStore = (in.readInt()==1);
		this.m_hiddenStateChanged = (in.readInt()==1);
		this.m_privacyID = in.readLong();
		m_contact = (Contact) in.readSerializable();
		int pictureLen = in.readInt();

		if (pictureLen==0){
			this.m_picture = null;
		}else{
			byte[] bytes = new byte[pictureLen];
			in.readByteArray(bytes);
			this.m_picture = Drawable.createFromStream(new ByteArrayInputStream(bytes), this.m_displayName);
		}
		m_isChecked = (in.readInt()==1);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.m_displayName);
		dest.writeLong(this.m_contactID);
		dest.writeInt(this.m_suppressCommunication?1:0);
		dest.writeInt(this.m_hideFromStore?1:0);
		dest.writeInt(this.m_hiddenStateChanged?1:0);
		dest.writeLong(this.m_privacyID);
		dest.writeSerializable(m_contact);

		if (this.m_picture!=null){
			Bitmap	bitmap = null;
			
			// Drawables that are not bitmaps are drawn onto a new ARGB_8888 bitmap at their
			// intrinsic size, so that every picture can be compressed the same way.
			if (this.m_picture instanceof BitmapDrawable) {
				bitmap = ((BitmapDrawable)this.m_picture).getBitmap();
			} else {
				bitmap = Bitmap.createBitmap(this.m_picture.getIntrinsicWidth(), 
						this.m_picture.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			    Canvas canvas = new Canvas(bitmap);
			    this.m_picture.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			    this.m_picture.draw(canvas);
			}
			
	        ByteArrayOutputStream stream = new ByteArrayOutputStream();  
	        // The picture travels as JPEG at quality 100, so the restored picture is a decoded
	        // JPEG. Its length goes first, so readFromParcel can size its buffer.
	        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
	        byte[] byteArray = stream.toByteArray();    
	        dest.writeInt(byteArray.length);
			dest.writeByteArray(byteArray);
		}else
			dest.writeInt(0);
		
		dest.writeInt(this.m_isChecked?1:0);
	}

	public Contact getContact() {
		return m_contact;
	}

	public boolean equals(Object o){
		if (o instanceof HiddenEntryDisplayData){
			HiddenEntryDisplayData trgEntry = (HiddenEntryDisplayData)o;
			// Two entries are equal when their privacy ids match and both are contacts or both are
			// numbers; a number and a contact with the same id differ.
			return trgEntry.m_privacyID==this.m_privacyID && trgEntry.isContact()==this.isContact();
		}
		
		return super.equals(o);
	}

	/**
	 * Returns false and leaves the picture unchanged when the contact is not valid or has no
	 * photo; if decoding throws, the picture is cleared and false is returned.
	 */
	public boolean readPicture() {
		Contact contact = getContact();
		
		if (!contact.isValidContact())
			return false;
		
		byte[] photoData = contact.getPhoto();
		
		if (photoData==null)
			return false;
		
		try{
			setPicture(Drawable.createFromStream(new ByteArrayInputStream(photoData), contact.getDisplayName()));
			return true;
		}catch (Exception e){
			// invalid picture format
			setPicture(null);
		}
		
		return false;
	}

	public void setHiddenStateChanged(boolean b) {
		this.m_hiddenStateChanged = b;
	}
	
	/**
	 * True only when every raw contact matches both the given account type and the given account
	 * name; a contact without raw contacts also yields true.
	 */
	public boolean isPurePhoneContact(String purePhoneContactType, String purePhoneContactName){
		// is phone contact
		Contact contact = getContact();
		boolean isPhoneContact = true;
		List<RawContact> rawContacts = contact.getRawContacts();
		for (RawContact rawContact:rawContacts){
			if (!rawContact.getAccountType().equals(purePhoneContactType) || 
					!rawContact.getAccountName().equals(purePhoneContactName)){
				isPhoneContact=false;
				break;
			}
		}
		return isPhoneContact;
	}
	
	public boolean hasSimContact(){
		Contact contact = getContact();
		List<RawContact> rawContacts = contact.getRawContacts();
		for (RawContact rawContact:rawContacts){
			// The account type is matched case-insensitively, and the first matching raw contact
			// ends the search.
			if (rawContact.getAccountType().equalsIgnoreCase("vnd.sec.contact.sim")){
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Overwrites the account type and name on every raw contact of this entry's contact object.
	 */
	public void setContactType(String accountType, String accountName){
		List<RawContact> rawContacts = getContact().getRawContacts();
		for (RawContact rawContact:rawContacts){
			rawContact.setAccountType(accountType);
			rawContact.setAccountName(accountName);
		}
	}

	/**
	 * Copies field references, so both entries share the same Contact and Drawable. m_profileId is
	 * not copied, so this entry loads its own on the next isMMSContact call.
	 */
	public void copyFrom(HiddenEntryDisplayData entry){
		this.m_contact = entry.m_contact;
		this.m_contactID = entry.m_contactID;
		this.m_displayName = entry.m_displayName;
		this.m_hiddenStateChanged = entry.m_hiddenStateChanged;
		this.m_hideFromStore = entry.m_hideFromStore;
		this.m_picture = entry.m_picture;
		this.m_privacyID = entry.m_privacyID;
		this.m_suppressCommunication = entry.m_suppressCommunication;
		this.m_isChecked = entry.m_isChecked;
	}
	
	public List<String> getPhoneNumber(Context context) {
		if (isContact()){
			return getContact().getPhoneNumbers(context);
		}else{
			return Arrays.asList(getDisplayName());
		}
	}

	/**
	 * Plain numbers are never MMS contacts; a contact is one when its profile id is above 0.
	 */
	public boolean isMMSContact() {
		if (!isContact())
			return false;
		if (m_profileId==Integer.MIN_VALUE)
			m_profileId = getContact().getProfileId();
		return m_profileId>0;
	}
}
