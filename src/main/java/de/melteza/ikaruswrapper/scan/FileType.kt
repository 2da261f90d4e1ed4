package de.melteza.ikaruswrapper.scan

/**
 * List of all currently supported file types for scanning.
 *
 */
enum class FileType(val extension: String) {
    /**
     * Matched as a plain suffix without a leading dot.
     */
    APK("apk"),
    DEX("dex") //TODO: This is not yet supported
    ;
}
