package de.melteza.mobilesecurity.database;

/**
 * Integer column; the default value text is appended after "integer".
 */
public class IntColumn extends BaseColumn {

  /**
   * Constructor for a {@link de.melteza.mobilesecurity.database.IntColumn}.
   * 
   * @param name Name of the column.
   */
  public IntColumn(String name) {
    super(name);
  }

  /**
   * Constructor for a {@link de.melteza.mobilesecurity.database.IntColumn}.
   * 
   * @param name Name of the column.
   * @param default_value {@inheritDoc}
   */
  protected IntColumn(String name, String default_value) {
    super(name, default_value);
  }

  /**
   * Returns SQLite "integer" as a string representation of the data type.
   * 
   * @return "integer" for the data type.
   */
  @Override
  public String getFieldType() {
    // Used as the SQL type in generated table definitions.
    return "integer";
  }
}
