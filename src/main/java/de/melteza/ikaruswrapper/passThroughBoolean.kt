package de.melteza.ikaruswrapper

/**
 * Returns the given boolean unchanged.
 * @param value a boolean value
 * @return the same boolean value
 */
internal suspend fun passThroughBoolean(value: Boolean): Boolean {
    return value
}
