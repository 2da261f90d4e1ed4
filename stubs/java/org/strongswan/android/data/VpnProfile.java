/*
 * Stand-in for strongSwan's VPN profile (org.strongswan.android.data), whose source is not in the
 * tree: the connection settings the VPN SDK fills in from the API's config.
 */
package org.strongswan.android.data;

public class VpnProfile {
    private String name;
    private String gateway;
    private String username;
    private String password;
    private VpnType vpnType;

    public String getGateway() {
        return gateway;
    }

    public String getName() {
        return name;
    }

    public String getPassword() {
        return password;
    }

    public String getUsername() {
        return username;
    }

    public VpnType getVpnType() {
        return vpnType;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setVpnType(VpnType vpnType) {
        this.vpnType = vpnType;
    }
}
