package de.melteza.mobilesecurity.database;

/**
 * This class represents a default text column (SQLite) for {@link de.melteza.mobilesecurity.database.Database}.
 * 
 */
public class TextColumn extends BaseColumn {

  /**
   * Constructor for a {@link de.melteza.mobilesecurity.database.TextColumn}.
   * 
   * @param name Name of the column.
   */
  public TextColumn(String name) {
    super(name);
  }

  /**
   * Constructor for a {@link de.melteza.mobilesecurity.database.TextColumn}.
   * 
   * @param name Name of the column.
   * @param default_value {@inheritDoc}
   */
  protected TextColumn(String name, String default_value) {
    super(name, default_value);
  }

  /**
   * Returns SQLite "text" as a string representation of the data type.
   * 
   * @return "text" for the data type.
   */
  @Override
  public String getFieldType() {
    return "text";
  }
}
