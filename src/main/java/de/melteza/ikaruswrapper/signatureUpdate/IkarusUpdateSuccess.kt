/*
 * Successful update result that carries the signature properties and the .vdb path, and compares
 * by value over all three constructor values, the private diff flag included.
 */
package de.melteza.ikaruswrapper.signatureUpdate

import java.util.Properties

class IkarusUpdateSuccess(
    val signatureProperties: Properties,
    val vdbPath: String,
    private val isDiffUpdate: Boolean,
) : IkarusUpdateResult() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is IkarusUpdateSuccess) return false
        if (signatureProperties != other.signatureProperties) return false
        if (vdbPath != other.vdbPath) return false
        return isDiffUpdate == other.isDiffUpdate
    }

    /**
     * Folds the same three fields as equals with the multiplier 31, so equal results always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = signatureProperties.hashCode()
        result = 31 * result + vdbPath.hashCode()
        result = 31 * result + isDiffUpdate.hashCode()
        return result
    }

    /**
     * Also shows the private isDiffUpdate flag.
     */
    override fun toString(): String {
        return "IkarusUpdateSuccess(" +
            "signatureProperties=$signatureProperties, " +
            "vdbPath=$vdbPath, " +
            "isDiffUpdate=$isDiffUpdate" +
            ")"
    }
}
