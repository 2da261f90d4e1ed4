/*
 * Jackson binds the JSON properties type and version into these fields.
 */
package de.melteza.webportal.android;

import org.codehaus.jackson.annotate.JsonProperty;

class ServerInfo {
    @JsonProperty("type")
    int mType;

    @JsonProperty("version")
    String mVersion;
}
