package de.melteza.mobilesecurity.contacts;

import android.database.Cursor;
import android.provider.ContactsContract.Data;

/**
 * Contact data row of its own MIME type that keeps an mms source id in DATA1 and a profile id in
 * DATA2.
 */
public class MMSIdentity extends ContactData {

    /**
     * The MIME type name of this contact data
     */
    public static final String CONTENT_TYPE = "de.melteza.mobilesecurity/mms_identity";

    /**
     * the profile data column id
     */
    public static final String PROFILE_ID= Data.DATA2;

    /**
     * the ContactSource data column id
     */
    public static final String SOURCE_ID = Data.DATA1;

    /**
     * Constructor
     *
     * @param srcID the source id
     * @param data the profile id describing the mms identity
     */
    public MMSIdentity(int srcID, int data) {
        setMIMEType(CONTENT_TYPE);
        setSourceID(srcID);
        setProfileID(data);

    }

    /**
     * Constructor
     *
     * @param cursor cursor
     */
    public MMSIdentity(Cursor cursor) {
        super(cursor);
    }

    /**
     * Conversion-Constructor
     *
     * @param other contact data of another type
     */
    public MMSIdentity(ContactData other) {
        // Reads the same DATA1 and DATA2 columns from the other row and changes only the MIME
        // type.
        setProfileID(other.getIntData(Data.DATA2));
        setSourceID(other.getIntData(Data.DATA1));
        setMIMEType(CONTENT_TYPE);
    }


    /**
     * sets the profile data of the origin contact
     *
     * @param data the profile data, that identifies the ID of the mms profile of the contact
     */
    public void setProfileID(int data) {
        setData(PROFILE_ID,data);
    }

    /**
     * set mms source
     *
     * @param data identification of the mms source
     */
    public void setSourceID(int data) {
        setData(SOURCE_ID,data);
    }

    /**
     * @return the mms profile ID
     */
    public int getProfileID() {
        return getInt(PROFILE_ID);
    }

    /**
     * @return the mms source ID
     */
    public int getSourceID(){
        return getInt(SOURCE_ID);
    }

}
