package de.melteza.webportal.android.authentification;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * First registration of this device with the web portal: the one-time token the user got and the
 * machine name (the Mii GUID).
 */
@Accessors(prefix = "m")
@Setter
@Getter
public class AuthRequestActivate extends AuthRequest {

    /**
     * Lombok drops the m prefix, so the accessors are getMachineName and setMachineName.
     */
    @JsonProperty("machineName")
    private String mMachineName;

    @JsonProperty("token")
    private String mToken;
}
