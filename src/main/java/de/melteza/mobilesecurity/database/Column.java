package de.melteza.mobilesecurity.database;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * This class represents a columns, which are used with {@link de.melteza.mobilesecurity.database.Table}s.
 * 
 */
public interface Column {

  /**
   * This interface is used as an annotation for column fields inspected by {@link de.melteza.mobilesecurity.database.Table}.
   * 
   */
  @Retention(RetentionPolicy.RUNTIME)
  public @interface Type {
    /**
     * Selects which column class Table builds for the annotated field.
     */
    ColumnType value();

    /**
     * Raw SQL appended after the type, such as "NOT NULL". Empty means no constraint.
     */
    String defaults() default "";
  }

  /**
   * The possible data type for columns.
   * 
   */
  public enum ColumnType {
    /**
     * Only these three types map to column classes. Adding one here also requires a matching
     * switch case in Table.extractColumns.
     */
    TEXT, INTEGER, BLOB;
  }

  /**
   * Returns the name of the column (should not contain spaces, etc. and shouldn't be, for example, "from")
   * 
   * @return Name of the column.
   */
  String getName();

  /**
   * Returns the field type: must be an SQLite datatype. (for {@link de.melteza.mobilesecurity.database.TextColumn},
   * for example, this is "text")
   * 
   * @return SQLite data type to be used.
   */
  String getFieldType();

  /**
   * Get any extra constraints for this column.
   * 
   * @return String representing the extra SQLite constraints. (i.e., "NOT NULL", etc.)
   */
  String getConstraints();
}
