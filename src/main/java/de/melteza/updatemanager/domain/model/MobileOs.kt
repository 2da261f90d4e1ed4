/*
 * Maps each mobile operating system to an integer value, with UNKNOWN as 0.
 */
package de.melteza.updatemanager.domain.model

enum class MobileOs(val value: Int) {
    UNKNOWN(0),
    IOS(1),
    ANDROID(2)
}
