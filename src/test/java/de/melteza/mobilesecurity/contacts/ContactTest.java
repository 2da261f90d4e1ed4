package de.melteza.mobilesecurity.contacts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A hidden contact's profile and photo are read from the data rows of its raw contacts. */
@RunWith(RobolectricTestRunner.class)
public class ContactTest {

    /** A data row as read back from a database (blob columns come back as blobs). */
    private static ContactData row(String mimeType, String column, Object value) {
        // An in-memory database (null path) gives a real Cursor, so ContactData reads the columns
        // with the types they were stored as.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE d (mimetype TEXT, " + column + ")");
        ContentValues values = new ContentValues();
        values.put("mimetype", mimeType);
        // Only byte[] and String values are supported. Any other type fails the String cast.
        if (value instanceof byte[]) {
            values.put(column, (byte[]) value);
        } else {
            values.put(column, (String) value);
        }
        db.insert("d", null, values);
        Cursor cursor = db.query("d", null, null, null, null, null, null);
        // Positions on the only row. ContactData is built before the cursor is closed.
        cursor.moveToFirst();
        ContactData data = new ContactData(cursor);
        cursor.close();
        db.close();
        return data;
    }

    /**
     * All rows go into a single raw contact of a single contact.
     */
    private static Contact contactWith(ContactData... data) {
        Contact contact = new Contact();
        RawContact raw = new RawContact();
        for (ContactData d : data) {
            raw.addContactData(d);
        }
        contact.addRawContact(raw);
        return contact;
    }

    @Test
    public void profileIdComesFromTheMmsIdentityRow() {
        Contact contact = contactWith(row(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "+4915112345678"),
                new MMSIdentity(7, 3));
        // The assertion expects the MMSIdentity's second argument as the profile id.
        assertEquals(3, contact.getProfileId());
        // Without an identity row the profile id is 0.
        assertEquals(0, contactWith(row(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "123")).getProfileId());
    }

    @Test
    public void photoIsTheFirstPhotoRowsBlob() {
        byte[] photo = {1, 2, 3};
        assertArrayEquals(photo, contactWith(row(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "123"),
                row(Photo.CONTENT_ITEM_TYPE, Photo.PHOTO, photo)).getPhoto());
        // Without a photo row there is no photo: null, not an empty array.
        assertNull(contactWith(row(Phone.CONTENT_ITEM_TYPE, Phone.NUMBER, "123")).getPhoto());
    }
}
