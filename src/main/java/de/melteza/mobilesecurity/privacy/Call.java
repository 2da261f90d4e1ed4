/*
 * Represents one stored call as a MapBackedData record with number, date and type fields, built
 * empty or from a Cursor row. The field list comes from the CallsTable projection. Below Ice Cream
 * Sandwich the is_read column is dropped both from that list and from the ContentValues produced
 * for writing.
 */
package de.melteza.mobilesecurity.privacy;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Build;

import de.melteza.mobilesecurity.database.MapBackedData;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class Call extends MapBackedData
{
	private static final long serialVersionUID = 6040938106486527520L;
	private static final int IS_READ_VERSION = Build.VERSION_CODES.ICE_CREAM_SANDWICH;
	
	@Override
	protected String[] getDataFields()
	{
		CallsTable table = new CallsTable();
		// Copied into a LinkedList because the list from Arrays.asList is fixed-size and would
		// throw on remove.
		List<String> fields = new LinkedList<String>( Arrays.asList( table.getProjection() ) );
		
		if( Build.VERSION.SDK_INT < IS_READ_VERSION )
			fields.remove( "is_read" );
		return fields.toArray( new String[fields.size()] );
	}

	@Override
	public ContentValues toContentValues()
	{
		ContentValues values = super.toContentValues();
		// Mirrors getDataFields, so values written on older platforms never name the dropped
		// is_read column.
		if( Build.VERSION.SDK_INT < IS_READ_VERSION )
			values.remove( "is_read" );
		
		return values;
	}

	public Call(Cursor cursor)
	{
		super(cursor);
	}
	
	public Call()
	{
		super();
	}
	
	void setNumber( String number )
	{
		set( "number", number );
	}
	
	public  void setDate(long time)
	{
		set("date", time);
	}
	
	public void setType( int type )
	{
		set("type", type);
	}
	
	public String getNumber()
	{
		return getString("number");
	}
	
	public long getDate()
	{
		return getLong("date");
	}
	
	public int getType()
	{
		return getInt("type");
	}
	
}
