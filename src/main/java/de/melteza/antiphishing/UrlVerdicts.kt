/*
 * Holds the verdict flags for one URL; each is mutable and starts false.
 */
package de.melteza.antiphishing

data class UrlVerdicts (
        var isPhishing : Boolean = false,
        var isChildsafe : Boolean = false,
        var isMalware : Boolean = false,
        var isScam: Boolean = false,
        var isPup: Boolean = false
)
