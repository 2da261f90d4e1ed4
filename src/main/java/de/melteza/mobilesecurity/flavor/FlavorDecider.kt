/*
 * Tests a flavor string or a Flavor value against fixed enum entries. The string checks are exact
 * matches and return false for unknown strings rather than throwing, unlike Flavor.ofString.
 */
package de.melteza.mobilesecurity.flavor

object FlavorDecider {
    @JvmStatic
    fun isDownload(flavor: String): Boolean {
        return Flavor.DOWNLOAD.flavorString == flavor
    }

    @JvmStatic
    fun isBusiness(flavor: String): Boolean {
        return Flavor.BUSINESS.flavorString == flavor
    }

    @JvmStatic
    fun isBusiness(flavor: Flavor): Boolean {
        return Flavor.BUSINESS == flavor
    }

    @JvmStatic
    fun isGoogleFreemium(flavor: String): Boolean {
        return Flavor.GOOGLE_FREEMIUM.flavorString == flavor
    }

    @JvmStatic
    fun isGoogle(flavor: String): Boolean {
        return Flavor.GOOGLE.flavorString == flavor
    }

    @JvmStatic
    fun isPlayStoreManaged(flavor: String): Boolean {
        // For example, "business" gives true and "download" gives false.
        return Flavor.getPlayStoreManaged().map { it.flavorString }.contains(flavor)
    }
}
