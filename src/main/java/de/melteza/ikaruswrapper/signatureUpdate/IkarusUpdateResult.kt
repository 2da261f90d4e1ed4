package de.melteza.ikaruswrapper.signatureUpdate

/**
 * [Ikarus result for status updates]
 */
sealed class IkarusUpdateResult
