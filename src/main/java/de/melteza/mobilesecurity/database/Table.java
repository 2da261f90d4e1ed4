package de.melteza.mobilesecurity.database;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * Table schema built from a name plus columns. The primary key and table constraints surround the
 * columns in generated SQL.
 */
public abstract class Table {
  String m_name;
  Column[] m_columns = null;

  /**
   * The constructor accepts a name for the table.
   * 
   * @param name Table name.
   */
  protected Table(String name) {
    m_name = name;
  }

  /**
   * This method returns a list of {@link de.melteza.mobilesecurity.database.Column} objects (this class hinges on reflection) for a table.
   * 
   * @param klass Klass which can be inspected, to create columns.
   * @return Array of {@link de.melteza.mobilesecurity.database.Column}, to be used for the table inspected.
   */
  protected Column[] extractColumns(Class klass) {
    // The first result is cached, so later calls ignore the class argument.
    if (m_columns != null) {
      return m_columns;
    }

    // getFields returns only public fields; their static values are the column names.
    Field[] fields = klass.getFields();
    ArrayList<Column> columns = new ArrayList<Column>(fields.length);

    for (Field field : fields) {
      try {
        if (!field.isAnnotationPresent(Column.Type.class)) {
          // Unannotated fields with a non-null static value become text columns with no
          // constraint.
          if (field.get(null) != null) { // else => skipped
            columns.add(new TextColumn(field.get(null).toString(), ""));
          }
        } else {
          Column.Type annotation = field.getAnnotation(Column.Type.class);
          Column.ColumnType type = annotation.value();

          switch (type) {
          case INTEGER:
            // Annotated fields are read without a null check, so a null value throws
            // NullPointerException.
            columns.add(new IntColumn(field.get(null).toString(), annotation.defaults()));

            break;

          case TEXT:
            columns.add(new TextColumn(field.get(null).toString(), annotation.defaults()));

            break;

          case BLOB:
            columns.add(new BlobColumn(field.get(null).toString(), annotation.defaults()));

            break;
          }
        }
      } catch (IllegalAccessException e) {
        // inaccessible fields are skipped
      }
    }

    m_columns = columns.toArray(new Column[columns.size()]);

    return m_columns;
  }

  /**
   * A utility method to return columns to be used.
   * 
   * @return Array of {@link de.melteza.mobilesecurity.database.Column}, to be used for the table.
   */
  public abstract Column[] getColumns();

  /* Database creation methods */

  /**
   * Utility method to store the primary key create string. The default returns "id integer primary key autoincrement ".
   * 
   * @return String version of the primary key.
   */
  protected String getPrimaryKey() {
    // Always the first column. Subclass columns must not be named id.
    return "id integer primary key autoincrement ";
  }

  /**
   * Returns any additional table constraints that may need to be added to this table definition. <i>Note: The appended string prepended by a ','.</i>
   * 
   * @return String table constraints. Default is "" (empty string).
   */
  public String getTableContstraints() {
    // Appended directly before the closing parenthesis, so a non-empty value must begin with a
    // comma.
    return "";
  }

  /**
   * Utility method to obtain a column projection.
   * 
   * @return Array of Strings (columns as strings).
   */
  public String[] getProjection() {
    Column[] columns = getColumns();
    String[] projection = new String[columns.length];

    for (int i = 0; i < columns.length; i++) {
      projection[i] = columns[i].getName();
    }

    return projection;
  }

  /**
   * Returns the name of the table.
   * 
   * @return The name of the table.
   */
  public String getName() {
    return m_name;
  }

  /**
   * Generate the SQL code for creating the table.
   * 
   * @return String representing SQL code.
   */
  public String generateCreateCode() {
    // Example result: "create table t ( id integer primary key autoincrement ,  a text  );".
    StringBuilder createCode = new StringBuilder(4096);

    createCode.append("create table ");
    createCode.append(getName());
    createCode.append(" ( ");
    createCode.append(getPrimaryKey());

    for (Column column : getColumns()) {
      createCode.append(", ");
      createCode.append(column.toString());
    }

    createCode.append(getTableContstraints());

    return createCode.append(");").toString();
  }

}
