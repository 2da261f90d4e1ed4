/*
 * Distinguishes file infections from app infections with two enum constants.
 */
package de.melteza.kmpLib_mobileRemoteServices.data

enum class InfectionType {
    FILE_INFECTION,
    APP_INFECTION
}
