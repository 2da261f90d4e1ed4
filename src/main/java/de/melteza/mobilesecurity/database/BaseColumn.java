package de.melteza.mobilesecurity.database;

/**
 * Base for SQLite column definitions; subclasses supply only the type. The constraint string
 * doubles as the default-value text and is emitted verbatim after the type.
 */
public abstract class BaseColumn implements Column {

  /**
   * Column name.
   */
  private String m_name;

  /** default value for this column */
  private String m_defaults;

  /**
   * Constructor for a column.
   * 
   * @param name Column name.
   */
  public BaseColumn(String name) {
    m_name = name;
    m_defaults = "";
  }

  /**
   * Constructor for a column.
   * 
   * @param name Column name.
   * @param defaultValue Default value, if any.
   */
  protected BaseColumn(String name, String defaultValue) {
    m_name = name;
    m_defaults = defaultValue;
  }

  /**
   * Returns the constraints.
   * 
   * @return Constraint string.
   */
  @Override
  public String getConstraints() {
    return m_defaults;
  }

  /**
   * Returns the name.
   * 
   * @return Name.
   */
  @Override
  public String getName() {
    return m_name;
  }

  @Override
  public String toString() {
    // Produces the column fragment used in create statements, e.g. " name text NOT NULL ". An
    // empty constraint leaves trailing spaces, which SQLite accepts.
    return String.format(" %s %s %s ", getName(), getFieldType(), getConstraints());
  }

  /** {@inheritDoc} */
  @Override
  public abstract String getFieldType();

}
