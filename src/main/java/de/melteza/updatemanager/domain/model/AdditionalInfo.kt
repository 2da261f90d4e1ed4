/*
 * Formats a trial id and a version into the update-manager string "G=<generation>;C=<trialId>".
 */
package de.melteza.updatemanager.domain.model

/**
 * Parses the trialId and versionId to the correct format used by the update-manager.
 */
internal class AdditionalInfo(private val trialId: String, private val versionId: String) {

    /**
     * The text before the first dot is read as an integer, so "5.2.1" gives 5 and an empty version
     * gives 0. A non-numeric first segment makes toInt throw.
     */
    private fun getVersionGeneration(version: String): Int =
        version.split(Regex(VERSION_DELIMITER))
            .dropLastWhile(String::isEmpty)
            .toTypedArray()
            .firstOrNull()?.toInt() ?: VERSION_DEFAULT_VALUE

    override fun toString(): String {
        val versionGeneration = getVersionGeneration(versionId)
        return "G=$versionGeneration;C=$trialId"
    }

    private companion object {

        private const val VERSION_DELIMITER = "\\."

        private const val VERSION_DEFAULT_VALUE = 0
    }
}
