package de.melteza.ikaruswrapper.signatureUpdate

/**
 * Failures are modelled as a subtype of IkarusUpdateResult, so a `when` over the result has to
 * handle them as well as IkarusUpdateSuccess.
 */
sealed class IkarusFailure : IkarusUpdateResult()

/** The signature server refused the credentials or gave no usable answer. */
object IkarusAuthFailed : IkarusFailure()

/** A diff update could not be downloaded or applied. */
object IkarusDiffUpdateFailed : IkarusFailure()

/** A full update could not be downloaded, unpacked or loaded. */
object IkarusFullUpdateFailed : IkarusFailure()

/** The engine rejected the new signatures. */
object IkarusLoadFailed : IkarusFailure()

/** There was no network to update over. */
object IkarusNoInternet : IkarusFailure()

/** The engine has no configuration yet, so there is no signature file to update. */
object IkarusNotInitialized : IkarusFailure()
