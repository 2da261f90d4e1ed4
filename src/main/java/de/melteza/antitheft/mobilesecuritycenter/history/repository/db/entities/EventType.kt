package de.melteza.antitheft.mobilesecuritycenter.history.repository.db.entities

/**
 * Types of remote events, each with the value stored in the database.
 */
enum class EventType(val value: String) {
    /**
     * The stored value for LOCATION is "LOCATE", matching the string written by the version 1 to 2
     * migration.
     */
    LOCATION("LOCATE"),
    ALARM("ALARM"),
    LOCK("LOCK"),
}
