/*
 * Lists the update server regions, each carrying the short code that ServerConnection's regionList
 * and RandomServer's pool names use.
 */
package de.melteza.um.connection;

public enum ServerRegion {
    EUROPE("europ"),
    AFRICA("afrik"),
    ASIA_REST("asres"),
    ASIA_CHINA("aschi"),
    ASIA_INDIA("asind"),
    ASIA_JAPAN("asjap"),
    AUSTRALIA("austr"),
    NORTH_AMERICA("norda"),
    SOUTH_AMERICA("sueda");

    private final String region;

    private ServerRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }
}
