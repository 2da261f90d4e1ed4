/*
 * Describes one table as a name, a temporary flag and an ordered list of ColumnDefinition objects.
 * SqliteMaster fills these from the live database and compares them with the schema. Column order
 * matters: equals compares columns position by position, and getSql emits them in list order.
 */
package de.melteza.mobilesecurity.database.core;

import java.util.ArrayList;

public class TableDefinition {
    private String name;
    private boolean temporary = false;
    private ArrayList<ColumnDefinition> columns = null;

    public TableDefinition(String name) {
        this.name = name;
        columns = new ArrayList<ColumnDefinition>();
    }

    public TableDefinition(String name, boolean temporary) {
        this.name = name;
        this.temporary = temporary;
        columns = new ArrayList<ColumnDefinition>();
    }

    /**
     * Keeps the given list itself rather than a copy; null becomes an empty list.
     */
    public TableDefinition(String name, boolean temporary, ArrayList<ColumnDefinition> columns) {
        this.name = name;
        this.temporary = temporary;
        this.columns = (columns == null) ? new ArrayList<ColumnDefinition>() : columns;
    }

    /**
     * Append column; null is ignored.
     *
     * @param column Column definition.
     */
    public void append(ColumnDefinition column) {
        if (column != null) {
            columns.add(column);
        }
    }

    /**
     * Overloads rather than overrides Object.equals, so it is chosen only when the argument's
     * static type is TableDefinition. Names match case-insensitively, while columns must agree in
     * count and order.
     */
    public boolean equals(TableDefinition tableDef) {
        if (temporary != tableDef.isTemporary()) {
            return false;
        }
        if (!name.toLowerCase().equalsIgnoreCase(tableDef.getName().toLowerCase())) {
            return false;
        }
        if (columns.size() != tableDef.getColumns().size()) {
            return false;
        }

        for (int i = 0; i < columns.size(); i++) {
            if (!columns.get(i).equals(tableDef.getColumns().get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Linear scan relying on ColumnDefinition.equals.
     */
    public boolean containsColumn(ColumnDefinition column) {
        for (ColumnDefinition col : getColumns()) {
            if (column.equals(col)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns null for a table with no columns; columns a and b give "a, b".
     */
    public String getColumnNamesCommaSeparated() {
        String s = null;

        for (ColumnDefinition column : columns) {
            if (s == null) {
                s = column.getName();
            } else {
                s += ", " + column.getName();
            }
        }

        return s;
    }

    /**
     * With name t, columns a and b and ifNotExists true, this gives " CREATE TABLE IF NOT EXISTS t
     * (<a sql>, <b sql>);" with a leading space; an empty column list throws.
     */
    public String getSql(boolean ifNotExists) {
        if (columns.size() == 0) {
            throw new RuntimeException("Creating table without columns not allowed.");
        }

        boolean first = true;

        String sql = " CREATE " + (temporary ? "TEMPORARY " : "") + "TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + name + " (";

        for (ColumnDefinition columnDef : columns) {
            sql += (first ? "" : ", ") + columnDef.getSql();
            first = false;
        }

        sql += ");";

        return sql;
    }

    // setter / getter

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isTemporary() {
        return temporary;
    }

    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    /**
     * Returns the live list, so changes to it alter this definition.
     */
    public ArrayList<ColumnDefinition> getColumns() {
        return columns;
    }

    public void setColumns(ArrayList<ColumnDefinition> columns) {
        this.columns = (columns == null) ? new ArrayList<ColumnDefinition>() : columns;
    }
}
