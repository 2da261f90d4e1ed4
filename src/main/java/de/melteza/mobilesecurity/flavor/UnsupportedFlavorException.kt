/*
 * Carries the flavor string that matched no Flavor entry.
 */
package de.melteza.mobilesecurity.flavor

class UnsupportedFlavorException(val flavor: String) : Exception("Flavor with name $flavor is not supported!")
