/*
 * Describes the columns of the "calllog" table, used as the column names for call records. The
 * column list is built by reflection from the nested Columns constants, then cached and shared by
 * all instances.
 */
package de.melteza.mobilesecurity.privacy;

import de.melteza.mobilesecurity.database.Column;
import de.melteza.mobilesecurity.database.Table;

public class CallsTable extends Table {
	public static final String TABLE_NAME = "calllog";
	/**
	 * Shared by all CallsTable instances and filled once by getColumns; s_lock guards both the
	 * check and the assignment.
	 */
	private static Column[] s_columns;
	private static final Object s_lock = new Object();

	public CallsTable() {
		super(TABLE_NAME);
	}

	@Override
	public Column[] getColumns() {
		synchronized (s_lock) {
			// The first call extracts the columns and later calls reuse the same array, so changes
			// to Columns take effect only after a restart.
			if (s_columns == null) {
				s_columns = extractColumns(Columns.class);
			}
			return s_columns;
		}
	}

	public static class Columns {
		@Column.Type(Column.ColumnType.INTEGER)
		public static final String DATE = "date";
		@Column.Type(Column.ColumnType.INTEGER)
		public static final String DURATION = "duration";
		public static final String NUMBER = "number";
		@Column.Type(Column.ColumnType.INTEGER)
		public static final String TYPE = "type";
		/**
		 * NUMBER, IS_READ, CACHED_NAME and CACHED_NUMBER_LABEL carry no Column.Type annotation,
		 * unlike the INTEGER columns around them.
		 */
		public static final String IS_READ = "is_read";
		@Column.Type(Column.ColumnType.INTEGER)
		public static final String NEW = "new";
		public static final String CACHED_NAME = "name";
		@Column.Type(Column.ColumnType.INTEGER)
		public static final String CACHED_NUMBER_TYPE = "numbertype";
		public static final String CACHED_NUMBER_LABEL = "numberlabel";
	}
}
