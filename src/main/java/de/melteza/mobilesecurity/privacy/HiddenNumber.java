/*
 * Holds one hidden phone number as a map keyed by the column names of HiddenNumberTable. The
 * getters and setters read and write the number, id and suppress_communcation entries. The
 * suppress flag is stored as a long, 1 for true and 0 for false, so any other stored value reads
 * as false.
 */
package de.melteza.mobilesecurity.privacy;

import android.database.Cursor;

import de.melteza.mobilesecurity.database.MapBackedData;

public class HiddenNumber extends MapBackedData {

	private static final long serialVersionUID = 7352918387220662195L;
	
	@Override
	protected String[] getDataFields() {
		return new HiddenNumberTable().getProjection();
	}
	
	public String getNumber(){
		return getString("number");
	}
	
	public void setNumber(String number){
		set("number", number);
	}
	
	public boolean isSuppresCommuncation(){
		return getLong("suppress_communcation")==1;
	}
	
	public void setSupresCommunication(boolean inAccessible){
		set("suppress_communcation",inAccessible?1L:0L);
	}
	
	public HiddenNumber(Cursor cursor){
		// The id is copied from the cursor's id column into the map after the base class has
		// loaded the row.
		super(cursor);
		set("id", cursor.getLong(cursor.getColumnIndex("id")));
	}
	
	public HiddenNumber(String number, boolean suppressCommunication){
		setNumber(number);
		setSupresCommunication(suppressCommunication);
	}
	
	public long getID(){
		return getLong("id");
	}
	public void setID(long id){
		set("id", id);
	}
}
