/*
 * Lists the build flavors, each with its flavor string and whether it is Play-Store managed.
 */
package de.melteza.mobilesecurity.flavor

enum class Flavor(val flavorString: String, val playStoreManaged: Boolean) {
    GOOGLE_FREEMIUM("googleFreemium", true),
    GOOGLE("google", true),
    DOWNLOAD("download", false),
    MS2_UPDATE_FROM_MS1("ms2UpdateFromMS1", false),
    BUSINESS("business", true);

    companion object {
        @JvmStatic
        fun ofString(flavorString: String): Flavor {
            // The match is exact and case-sensitive, so "Google" throws instead of returning
            // GOOGLE.
            return entries.firstOrNull { it.flavorString == flavorString }
                    ?: throw UnsupportedFlavorException(flavorString)
        }

        @JvmStatic
        fun getPlayStoreManaged(): List<Flavor> {
            // Yields GOOGLE_FREEMIUM, GOOGLE and BUSINESS.
            return entries.filter { it.playStoreManaged }
        }
    }
}
