/*
 * Holds which account a raw contact came from: its raw contact id, account type and account name,
 * stored as key–value fields in MapBackedData. The nested Table names the "contact_account_origin"
 * table, and its projection also supplies the fields this record carries.
 */
package de.melteza.mobilesecurity.privacy;

import android.database.Cursor;

import de.melteza.mobilesecurity.database.Column;
import de.melteza.mobilesecurity.database.MapBackedData;

public class ContactAccountOrigin extends MapBackedData {
	private static final long serialVersionUID = 1L;
	
	public static class Columns {
		public static final String RAW_CONTACT_ID = "raw_contact_id";
		public static final String ACCOUNT_TYPE = "account_type";
		public static final String ACCOUNT_NAME = "account_name";
	}
	
	public static class Table extends de.melteza.mobilesecurity.database.Table {
		public static final String TABLE_NAME = "contact_account_origin";
		/**
		 * Static and filled on the first getProjection call. The method is synchronized, so only
		 * one thread builds it at a time.
		 */
		private static String[] projection;
		
		protected Table() {
			super(TABLE_NAME);
		}

		@Override
		public synchronized String[] getProjection() {
			if (projection == null) {
				projection = super.getProjection();
			}
			return projection;
		}
		
		@Override
		public Column[] getColumns() {
			// Not cached, so each call extracts the columns from Columns again.
			return extractColumns(Columns.class);
		}
	}
	
	public ContactAccountOrigin() {
		// A new record starts with raw contact id -1, so isValid stays false until a real id is
		// set.
		setRawContactID(-1);
	}
	
	public ContactAccountOrigin(Cursor cursor) {
		super(cursor);
	}
	
	public long getRawContactID() {
		return getLong(Columns.RAW_CONTACT_ID);
	}
	
	public String getAccountType() {
		return getString(Columns.ACCOUNT_TYPE);
	}
	
	public String getAccountName() {
		return getString(Columns.ACCOUNT_NAME);
	}
	
	public void setRawContactID(long rawContactID) {
		set(Columns.RAW_CONTACT_ID, rawContactID);
	}
	
	public void setAccountType(String type) {
		set(Columns.ACCOUNT_TYPE, type);
	}
	
	public void setAccountName(String name) {
		set(Columns.ACCOUNT_NAME, name);
	}

	@Override
	protected String[] getDataFields() {
		// The data fields are exactly the table's projection, so a column added to Columns is
		// picked up here as well.
		return new Table().getProjection();
	}

	public boolean isValid() {
		// Only positive ids count as valid, so both the default -1 and 0 are rejected.
		return getRawContactID() > 0;
	}
}
