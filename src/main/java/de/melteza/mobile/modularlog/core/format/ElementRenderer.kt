/*
 * Turns one element of type T into an array of output lines.
 */
package de.melteza.mobile.modularlog.core.format

interface ElementRenderer<in T: Any> {
    fun render(element: T): Array<String>
}
