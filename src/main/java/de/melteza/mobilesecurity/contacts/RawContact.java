/*
 * Holds one raw contact as key/value data on top of MapBackedData, keyed by the raw_contacts
 * column names, plus a list of ContactData items attached to it. The Cursor constructor passes the
 * cursor to the superclass and then stores the "id" column, or -1 when the cursor has no such
 * column. getDataFields supplies RawContactTable's projection as the list of fields.
 */
package de.melteza.mobilesecurity.contacts;

import android.database.Cursor;

import de.melteza.mobilesecurity.database.MapBackedData;

import java.util.ArrayList;
import java.util.List;

public class RawContact extends MapBackedData{

    private static final long serialVersionUID = 1L;

    /**
     * getContactData returns this list itself, so changes made by callers go straight into this
     * object. The initial capacity is 2.
     */
    List<ContactData> m_contactData = new ArrayList<ContactData>(2);



    public RawContact(){
        super();

    }

    public RawContact(Cursor cursor){
        super(cursor);
        // getColumnIndex returns -1 for a column the cursor lacks, and "id" is then set to -1.
        int idIndex = cursor.getColumnIndex("id");
        if(idIndex != -1){
            set("id",cursor.getLong(idIndex));
        }else{
            set("id", -1L);
        }
    }

    public void clearContactData(){
        m_contactData.clear();
    }

    public List<ContactData> getContactData(){
        return m_contactData;
    }

    public void addContactData(ContactData data){
        m_contactData.add(data);
    }


    /**
     * "id" is a separate key from "_id", which getRawContactID reads.
     */
    public long getID(){
        return getLong("id");
    }

    public String getAccountName(){
        return getString("account_name");
    }

    public String getAccountType(){
        return getString("account_type");
    }

    public long getRawContactID(){
        return getLong("_id");
    }

    protected void setRawContactID(long rawContactID){
        set("_id",rawContactID);
    }

    public void setContactID(long contactID){
        set("contact_id",contactID);
    }

    public long getContactID(){
        return getLong("contact_id");
    }

    @Override
    protected String[] getDataFields() {
        // A new table object is built on each call, but the projection itself is cached statically
        // in RawContactTable.
        RawContactTable table = new RawContactTable();
        return table.getProjection();
    }


    public void setAccountType(String type){
        set("account_type", type);
    }

    public void setAccountName(String name){
        set("account_name", name);
    }

    public void setID(long id){
        set("id",id);
    }

    @Override
	public String toString() {
		String buffer = "RawContact";
		buffer += " [AccountName=" + getAccountName();
		buffer += ", AccountType=" + getAccountType();
		buffer += ", RawContactID=" + getRawContactID();
		buffer += "]";
		return buffer;
	}

    public String getSourceID(){
        return getString("sourceid");
    }

    public void setSourceID(String id){
        set("sourceid", id);
    }
}
