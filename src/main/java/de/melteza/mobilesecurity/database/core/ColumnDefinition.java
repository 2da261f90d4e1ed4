/*
 * Holds one SQLite column's name, type, nullability, primary-key, autoincrement and default
 * settings, and renders them as the column clause of a table definition. Constructors reject a
 * null or empty name or type; the setters do not check them. A null default is stored as the empty
 * string, which getSql reads as no default.
 */
package de.melteza.mobilesecurity.database.core;

import android.text.TextUtils;

public class ColumnDefinition {

	private String name;
	private String type;
	private boolean nullable = true;
	private boolean primaryKey = false;
	private boolean autoIncrement = false;
	/**
	 * Never null: both the last constructor and setDefaultValue turn null into "", so equals and
	 * getSql can use it directly.
	 */
	private String defaultValue = "";

	public ColumnDefinition(String name, String type) {
		if (TextUtils.isEmpty(name))
			throw new RuntimeException("Column name can't be empty");

		if (TextUtils.isEmpty(type))
			throw new RuntimeException("Column type can't be empty");

		this.name = name;
		this.type = type;
	}

	public ColumnDefinition(String name, String type, boolean nullable) {
		if (TextUtils.isEmpty(name))
			throw new RuntimeException("Column name can't be empty");

		if (TextUtils.isEmpty(type))
			throw new RuntimeException("Column type can't be empty");

		this.name = name;
		this.type = type;
		this.nullable = nullable;
	}

	public ColumnDefinition(String name, String type, boolean nullable,
			boolean primaryKey, boolean autoIncrement) {
		if (TextUtils.isEmpty(name))
			throw new RuntimeException("Column name can't be empty");

		if (TextUtils.isEmpty(type))
			throw new RuntimeException("Column type can't be empty");

		this.name = name;
		this.type = type;
		this.nullable = nullable;
		this.primaryKey = primaryKey;
		this.autoIncrement = autoIncrement;
	}

	public ColumnDefinition(String name, String type, boolean nullable,
			boolean primaryKey, boolean autoIncrement, String defaultValue) {
		if (TextUtils.isEmpty(name))
			throw new RuntimeException("Column name can't be empty");

		if (TextUtils.isEmpty(type))
			throw new RuntimeException("Column type can't be empty");

		this.name = name;
		this.type = type;
		this.nullable = nullable;
		this.primaryKey = primaryKey;
		this.autoIncrement = autoIncrement;
		this.defaultValue = (defaultValue == null ? "" : defaultValue);
	}

	/**
	 * Name, type and default are compared case-insensitively; autoIncrement is not compared. This
	 * overloads rather than overrides Object.equals, so it is only chosen when the argument's
	 * static type is ColumnDefinition, and a null argument throws.
	 */
	public boolean equals(ColumnDefinition def) {
		return (def.name.equalsIgnoreCase(name)
				&& def.type.equalsIgnoreCase(type)
				&& def.nullable == nullable && def.primaryKey == primaryKey && def.defaultValue
					.equalsIgnoreCase(defaultValue));
	}

	/**
	 * Clauses follow a fixed order: primary key, autoincrement, not null, default. For example,
	 * name "age", type "INTEGER", nullable false and default "0" give "age INTEGER NOT NULL
	 * DEFAULT 0". The default is inserted verbatim, so text defaults must carry their own quotes.
	 */
	public String getSql() {
		return name
				+ " "
				+ type
				+ (primaryKey ? " PRIMARY KEY" : "")
				+ (autoIncrement ? " AUTOINCREMENT" : "")
				+ (!nullable ? " NOT NULL" : "")
				+ (!TextUtils.isEmpty(defaultValue) ? " DEFAULT "
						+ defaultValue : "");
	}

	public String getName() {
		return name;
	}

	/**
	 * Unlike the constructors, this accepts a null or empty name.
	 */
	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public boolean isNullable() {
		return nullable;
	}

	public void setNullable(boolean nullable) {
		this.nullable = nullable;
	}

	public boolean isPrimaryKey() {
		return primaryKey;
	}

	public void setPrimaryKey(boolean primaryKey) {
		this.primaryKey = primaryKey;
	}

	public boolean isAutoIncrement() {
		return autoIncrement;
	}

	public void setAutoIncrement(boolean autoIncrement) {
		this.autoIncrement = autoIncrement;
	}

	public String getDefaultValue() {
		return defaultValue;
	}

	public void setDefaultValue(String defaultValue) {
		this.defaultValue = (defaultValue == null ? "" : defaultValue);
	}

}
