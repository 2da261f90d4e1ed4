package de.melteza.mobilesecurity.contacts;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;

import de.melteza.mobilesecurity.database.MapBackedData;

/**
 * One data row of a raw contact (name, number, photo, mms identity ...), held in a map under the
 * column names of {@link ContactDataTable}; its kind is its MIME type.
 */
public class ContactData extends MapBackedData {

    private static final long serialVersionUID = 1L;

    public ContactData() {
        super();
    }

    public ContactData(Cursor cursor) {
        super(cursor);
    }

    @Override
    protected String[] getDataFields() {
        // A new table object per call, but ContactDataTable keeps its projection in a static
        // field, so it is built once.
        return new ContactDataTable().getProjection();
    }

    public String getMIMEType() {
        return getString(Data.MIMETYPE);
    }

    public void setMIMEType(String mimeType) {
        set(Data.MIMETYPE, mimeType);
    }

    public void setRawContactID(long rawContactID) {
        set(Data.RAW_CONTACT_ID, rawContactID);
    }

    public void setData(String column, String value) {
        set(column, value);
    }

    public void setData(String column, int value) {
        set(column, value);
    }

    public String getData(String column) {
        return getString(column);
    }

    /**
     * A missing value reads as 0, so it can't be told apart from a stored zero.
     */
    public int getIntData(String column) {
        Integer value = getInt(column);
        return value == null ? 0 : value;
    }

    /**
     * Kinds compare by MIME type, with the constant first, so a row without a type matches none.
     */
    public boolean isPhoneNumber() {
        return Phone.CONTENT_ITEM_TYPE.equals(getMIMEType());
    }

    public String getPhoneNumber() {
        return getString(Phone.NUMBER);
    }

    public boolean isPhoto() {
        return Photo.CONTENT_ITEM_TYPE.equals(getMIMEType());
    }

    public byte[] getPhoto() {
        return getBlob(Photo.PHOTO);
    }

    public boolean isStructuredName() {
        return StructuredName.CONTENT_ITEM_TYPE.equals(getMIMEType());
    }

    public boolean isMMSIdentifier() {
        // The app's own mms identity kind, not one of the system's data kinds.
        return MMSIdentity.CONTENT_TYPE.equals(getMIMEType());
    }
}
