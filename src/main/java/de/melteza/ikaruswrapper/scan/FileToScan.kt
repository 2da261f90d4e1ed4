/*
 * Holds one file to scan, identified by absolute path and file name.
 */
package de.melteza.ikaruswrapper.scan

/**
 * FileCollector sets packageName for installed apps and null for filesystem and side-loaded files.
 */
internal data class FileToScan(val path: String, val fileName: String, val packageName: String?)
