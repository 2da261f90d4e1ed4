/*
 * Defines the mms_contact_profile table with one INTEGER column, source_id. getColumns extracts it
 * from Columns on its first call and keeps the result in a static field.
 */
package de.melteza.mobilesecurity.privacy;

import de.melteza.mobilesecurity.database.Column;
import de.melteza.mobilesecurity.database.Table;

public class MmsContactProfileTable extends Table {
	
	public static final String NAME = "mms_contact_profile";
	
	protected MmsContactProfileTable() {
		super(NAME);
	}
	public class Columns{
		@Column.Type(Column.ColumnType.INTEGER)
		public static final String SOURCE_ID = "source_id";
	}

	private static Column[] columns;
	@Override
	public synchronized Column[] getColumns() {
		if (columns==null)
			columns = extractColumns(Columns.class);
		return columns;
	}		
}
