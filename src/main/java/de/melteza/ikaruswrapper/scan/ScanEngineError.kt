package de.melteza.ikaruswrapper.scan

/**
 * Thrown when the native code --- or more specifically, the ikarus library --- has failed somehow
 */
internal class ScanEngineError(val errors: List<String>) : Exception("Got engine error(s): ${errors.joinToString()}")
