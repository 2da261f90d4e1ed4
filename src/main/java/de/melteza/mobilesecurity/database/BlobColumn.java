package de.melteza.mobilesecurity.database;

/**
 * This class represents a default blob column (SQLite) for {@link de.melteza.mobilesecurity.database.Database}.
 */
public class BlobColumn extends BaseColumn {
  /**
   * Constructor for a {@link de.melteza.mobilesecurity.database.BlobColumn}.
   * 
   * @param name Name of the column.
   */
  public BlobColumn(String name) {
    // No default value, so the constraint string is empty.
    super(name);
  }

  /**
   * Constructor for a {@link de.melteza.mobilesecurity.database.BlobColumn}.
   * 
   * @param name Name of the column.
   * @param default_value {@inheritDoc}
   */
  public BlobColumn(String name, String default_value) {
    // The default value is emitted unchanged after "blob" in create and alter statements.
    super(name, default_value);
  }

  /**
   * Returns SQLite "blob" as a string representation of the data type.
   * 
   * @return "blob" for the data type.
   */
  @Override
  public String getFieldType() {
    // Used as the SQL type in generated table definitions.
    return "blob";
  }
}
