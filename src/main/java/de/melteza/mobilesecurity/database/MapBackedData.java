package de.melteza.mobilesecurity.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;

import de.melteza.logging.Log;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Row data keyed by column name. Values are Strings, byte arrays, Longs or Integers.
 */
public abstract class MapBackedData implements Serializable {
  private static final long serialVersionUID = 1204650956085060636L;
  Map<String, Object> m_values;

  /**
   * This implementation of a data class uses a map, which can be assumed empty initially.
   */
  public MapBackedData() {
    m_values = new HashMap<String, Object>();
  }

  /**
   * This implementation of a data class uses a map. In this case, the provided cursor is iterated upon and the contents are filled into the map.
   * 
   * @param cursor Cursor.
   */
  public MapBackedData(Cursor cursor) {
    m_values = new HashMap<String, Object>();

    int columnCount = cursor.getColumnCount();

    // Reads every column of the cursor's current row. The cursor must already be positioned on a
    // row.
    for (int i = 0; i < columnCount; i++) {
      String name = cursor.getColumnName(i);

      /* String values should work but this is not true for blob fields */
      try {
        // Blob cells make getString throw, so they fall back to getBlob. An IllegalStateException
        // only logs, and that column is left out of the map.
        m_values.put(name, cursor.getString(i));
      } catch (SQLiteException e) {
        m_values.put(name, cursor.getBlob(i));
      } catch (IllegalStateException e) {
        Log.error(e.toString(), this.getClass().getName());
      }
    }
  }

  /**
   * Returns a {@link ContentValues} object, which accurately represents the values in this object. This is the opposite operation as {@link de.melteza.mobilesecurity.database.MapBackedData#MapBackedData(Cursor)}.
   * 
   * @return {@link ContentValues}.
   */
  public ContentValues toContentValues() {
    ContentValues values = new ContentValues();

    // Only names from getDataFields are copied. Null or missing values are skipped, and
    // unsupported types are logged and dropped.
    for (String column : getDataFields()) {
      Object value = m_values.get(column);

      if (value != null) {
        if (value instanceof String) {
          values.put(column, (String) value);
        } else if (value instanceof byte[]) {
          values.put(column, (byte[]) value);
        } else if (value instanceof Long) {
          values.put(column, (Long) value);
        } else if (value instanceof Integer) {
          values.put(column, (Integer) value);
        } else {
          Log.debug("Unknown data type", this.getClass().getName());
        }
      }
    }

    return values;
  }

  /* Fill processing methods */

  /**
   * Set a value in the map.
   * 
   * @param name Name of the column / field, usually the database projection, used outside of this data class.
   * @param value An object that will be handled by the particular data class.
   */
  protected void set(String name, Object value) {
    m_values.put(name, value);
  }

  /**
   * Get a value from the map.
   * 
   * @param name Name of the column / field, usually the database projection, used outside of this data class.
   * @return An object that was previously put into the map. If no such value exists, <code>null</code>.
   */
  protected Object get(String name) {
    if (!m_values.containsKey(name)) {
      return null;
    }

    return m_values.get(name);
  }

  protected String getString(String name) {
    Object o = get(name);

    // A missing or null value comes back as "" rather than null.
    return (o == null) ? "" : o.toString();
  }

  protected Long getLong(String name) {
    if (!m_values.containsKey(name)) {
      return null;
    }

    Object o = m_values.get(name);

    if (o == null || o instanceof Long) {
      return (Long) o;
    }

    // Stored strings are parsed, e.g. "42" gives 42. Non-numeric text throws here.
    return Long.parseLong(o.toString());
  }

  protected Integer getInt(String name) {

    if (!m_values.containsKey(name)) {
      return null;
    }

    Object o = m_values.get(name);

    if (o == null || o instanceof Integer) {
      return (Integer) o;
    }

    // The same parsing rule as getLong. Text outside the int range throws.
    return Integer.parseInt(o.toString());
  }

  protected byte[] getBlob(String name) {
    if (!m_values.containsKey(name)) {
      return null;
    }

    Object o = get(name);

    if (o instanceof byte[]) {
      return (byte[]) o;
    } else if (o instanceof String) {
      // Encodes the string with the platform default charset.
      return ((String) o).getBytes();
    } else {
      return null;
    }
  }

  /**
   * This method should return a list of fields / columns to be used (when filling a data class, for example, from a cursor).
   * 
   * @return String[] of column names.
   */
  protected abstract String[] getDataFields();
}
