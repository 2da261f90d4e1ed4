/*
 * Describes the hidden_numbers table. Its column list comes from the constants in Columns, is
 * extracted on the first getColumns call and is kept in a static field. The projection built by
 * the base class is cached the same way.
 */
package de.melteza.mobilesecurity.privacy;

import de.melteza.mobilesecurity.database.Column;
import de.melteza.mobilesecurity.database.Table;

public class HiddenNumberTable extends Table {
	
	public static final String TABLE_NAME = "hidden_numbers";

	public HiddenNumberTable() {
		super(TABLE_NAME);
	}

	
	public static class Columns {
		public static final String NUMBER = "number";
		public static final String SUPPRESS_COMMUNICATION = "suppress_communcation";	
	}


	private static Column[] columns;
	@Override
	public Column[] getColumns() {
		if (columns==null)
			columns = extractColumns(Columns.class);
		return columns;
	}
	
	private static String[] projection;	
	@Override
	public String[] getProjection() {		
		// The cache is static, so the projection is built once and then shared by all instances.
		if (projection==null)
			projection = super.getProjection();
		return projection;
	}
}
