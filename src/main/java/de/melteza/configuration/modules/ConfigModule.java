/*
 * Names each engine config module and pairs it with the tag string that getXmlTag returns.
 */
package de.melteza.configuration.modules;

public enum ConfigModule {

    CLOUD_SCAN("cloud_scan"),
    OFFLINE_SCAN("offline_scan"),
    BIT_DEFENDER("bit_defender"),
    WOD("white_list_on_device"),
    MII("malware_information_initiative"),;

    private final String xmlTag;

    ConfigModule(String xmlTag) {
        this.xmlTag = xmlTag;
    }

    public String getXmlTag() {
        return xmlTag;
    }

}
