package de.melteza.webportal.android.authentification;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * Later logins of a registered device: the access key the portal handed out at activation and the
 * machine name (the Mii GUID).
 */
@Accessors(prefix = "m")
@Setter
@Getter
public class AuthRequestLogin extends AuthRequest {

    @JsonProperty("machineName")
    private String mMachineName;

    /**
     * Sent as accessKey. The m prefix setting gives getAccessKey and setAccessKey.
     */
    @JsonProperty("accessKey")
    private String mAccessKey;
}
