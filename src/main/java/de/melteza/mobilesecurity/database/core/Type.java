/*
 * Lower-case column type names, which SqliteMaster uses when normalizing declared types.
 */
package de.melteza.mobilesecurity.database.core;

public class Type {
    public static String TEXT = "text";
    public static String BOOLEAN = "boolean";
    public static String BLOB = "blob";
    public static String INTEGER = "integer";
    public static String REAL = "real";
}
