/*
 * Declares an empty public class with no fields or methods.
 */
package de.melteza.mobilesecurity.privacy.adapter;

public class Constants {
}
