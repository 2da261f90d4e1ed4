/*
 * Holds one URL's threat flags, each false until set; all are mutable.
 */
package de.melteza.webprotection.protection.urlcloud

data class UrlVerdicts(
        var isPhishing: Boolean = false,
        var isChildsafe: Boolean = false,
        var isMalware: Boolean = false,
        var isScam: Boolean = false,
        var isPup: Boolean = false
)
