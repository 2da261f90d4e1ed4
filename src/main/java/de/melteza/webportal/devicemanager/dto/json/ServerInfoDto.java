/*
 * Declares no fields or accessors, so an instance carries no data.
 */
package de.melteza.webportal.devicemanager.dto.json;

import java.io.Serializable;

public class ServerInfoDto implements Serializable {

    public ServerInfoDto() {

    }

}
