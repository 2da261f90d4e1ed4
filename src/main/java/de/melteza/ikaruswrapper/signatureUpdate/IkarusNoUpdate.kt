package de.melteza.ikaruswrapper.signatureUpdate

/**
 * The installed signatures are the newest ones.
 */
object IkarusNoUpdate : IkarusUpdateResult()
