package de.melteza.ikaruswrapper.signatureUpdate

/**
 * Failures are modelled as a subtype of IkarusUpdateResult, so a `when` over the result has to
 * handle them as well as IkarusUpdateSuccess.
 */
sealed class IkarusFailure : IkarusUpdateResult()
