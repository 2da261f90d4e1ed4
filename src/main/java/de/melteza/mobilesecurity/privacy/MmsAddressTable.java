/*
 * Defines the mms_address table schema. Each Columns constant names a column, and annotations mark
 * the INTEGER columns and give the contact id the unique default. getColumns extracts these once
 * and keeps them in a static field that all instances share.
 */
package de.melteza.mobilesecurity.privacy;

import de.melteza.mobilesecurity.database.Column;
import de.melteza.mobilesecurity.database.Table;

public class MmsAddressTable extends Table {

	public static final String NAME = "mms_address";
	
	protected MmsAddressTable() {
		super(NAME);
	}
	
	
	 public static class Columns{
		 
		 @Column.Type(defaults="unique", value=Column.ColumnType.INTEGER)
		 public static final String MMS_CONTACT = "mms_contact_id";
		 public static final String STREET = "street";
		 public static final String PO_BOX = "po_box";
		 public static final String NEIGHBOURHOOD = "neighbourhood";
		 public static final String CITY = "city";
		 public static final String POSTCODE = "postcode";
		 public static final String COUNTRY = "country";
		 @Column.Type(Column.ColumnType.INTEGER)
		 public static final String TYPE = "type";
	 }

	private static Column[] columns;
	@Override
	public synchronized Column[] getColumns() {
		if (columns==null)
			columns = extractColumns(Columns.class);
		return columns;
	}
}
