/*
 * Describes the hidden_contact table for the Table base class. getColumns builds the column list
 * from the Columns constants on the first call and keeps it in a static field shared by all
 * instances.
 */
package de.melteza.mobilesecurity.privacy;

import de.melteza.mobilesecurity.database.Column;
import de.melteza.mobilesecurity.database.Table;

public class HiddenContactTable extends Table {

	public static final String TABLE_NAME = "hidden_contact";

	public HiddenContactTable() {
		super(TABLE_NAME);
	}

	private static Column[] COLUMNS;

	@Override
	public Column[] getColumns() {
		// Built on the first call and reused afterwards.
		if (COLUMNS == null) {
			COLUMNS = extractColumns(Columns.class);
		}
		return COLUMNS;
	}

	public static class Columns {
		// @formatter:off
		public static final String LOOKUP_KEY = "lookup_key";
		public static final String CONTACT_ID = "contact_id";
		public static final String REMOVE_FROM_STORE = "remove_from_store";
		/**
		 * The stored column name is exactly this string, so code must use the constant and not
		 * retype the name.
		 */
		public static final String SUPPRESS_COMMUNICATION = "suppress_communcation";
		public static final String PROFILE_ID = "profile_id";
		// @formatter:on
	}

}
