/*
 * Defines the mms_communication table: a contact id column marked unique and INTEGER, an INTEGER
 * type column and a value column. The column list is extracted from Columns on the first
 * getColumns call and then kept in a static field.
 */
package de.melteza.mobilesecurity.privacy;

import de.melteza.mobilesecurity.database.Column;
import de.melteza.mobilesecurity.database.Table;

public class MmsCommunicationTable extends Table {

	public static final String NAME = "mms_communication";
	
	protected MmsCommunicationTable() {
		super(NAME);
	}

	
	 public static class Columns{
		 @Column.Type(defaults="unique", value=Column.ColumnType.INTEGER)
		 public static final String MMS_CONTACT = "mms_contact_id";
		 @Column.Type(Column.ColumnType.INTEGER)
		 public static final String TYPE = "type";
		 public static final String VALUE = "value";
	 }

	private static Column[] columns;
	@Override
	public Column[] getColumns() {
		if (columns==null)
			columns = extractColumns(Columns.class);
		return columns;
	}
}
