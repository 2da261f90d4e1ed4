/*
 * Defines the mms_contact table: integer source and profile ids, name parts and a visibility
 * value. getColumns extracts the columns once from Columns into a static cache.
 * getTableContstraints adds a unique constraint across the source and profile ids.
 */
package de.melteza.mobilesecurity.privacy;

import de.melteza.mobilesecurity.database.Column;
import de.melteza.mobilesecurity.database.Table;

public class MmsContactTable extends Table {

	public static final String NAME = "mms_contact";
	
	protected MmsContactTable() {
		super(NAME);
	}
	
	 public static class Columns{
		 @Column.Type(Column.ColumnType.INTEGER)
		 public static final String SOURCE_ID = "source_id";
		 @Column.Type(Column.ColumnType.INTEGER)
		 public static final String PROFILE_ID = "profile_id";
		 public static final String NAME_PREFIX = "name_prefix";
		 public static final String FIRST_NAME = "first_name";
		 public static final String MIDDLE_NAME = "middle_name";
		 public static final String LAST_NAME = "last_name";
		 @Column.Type(Column.ColumnType.INTEGER)
		 public static final String VISIBILITY = "visibility";
	 }

	private static Column[] columns;
	@Override
	public synchronized Column[] getColumns() {
		if (columns==null)
			columns = extractColumns(Columns.class);
		return columns;
	}
	
	@Override
	public String getTableContstraints() {
		return String.format(", UNIQUE(%s, %s) ON CONFLICT FAIL", Columns.SOURCE_ID, Columns.PROFILE_ID);
	}
}
