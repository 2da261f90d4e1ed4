/*
 * Sealed base of every scan event; each subclass passes its scan id here.
 */
package de.melteza.ikaruswrapper.scan

import java.util.UUID

sealed class ScanEvent(private val scanId: UUID)
