/*
 * Sealed root for scan events; subclasses must share this package and module.
 */
package de.melteza.mobilesecurity.scan

sealed class ScanEventTypes
