/*
 * Describes the device: a platform id, the system version and network details. The network details
 * are the IPv4 and IPv6 addresses, MAC address, net mask, gateway, DNS server and DHCP server, all
 * held as plain strings. Each field has a setter, a getter and a with* method that sets it and
 * returns this, so a full description can be built in one chained expression.
 */
package de.melteza.mobilesecurity.mms.json.base.commonsettings;

public class DeviceInfo {

    /**
     * Takes one of the PlatformIds constants; null means not set, which is not the same as
     * UNKNOWN.
     */
    private Integer PlatformId;
    private String SystemVersion;
    /**
     * The address fields are plain strings, and nothing in this class checks or normalizes their
     * format when they are set.
     */
    private String Ipv4;
    private String Ipv6;
    private String MacAddress;
    private String NetMask;
    private String NetGateway;
    /**
     * A single string, so each description carries one DNS server value.
     */
    private String DnsServer;
    private String DhcpServer;

    public void setPlatformId(Integer PlatformId) {
        this.PlatformId = PlatformId;
    }

    public Integer getPlatformId() {
        return PlatformId;
    }

    /**
     * Example chain: new DeviceInfo().withPlatformId(PlatformIds.ANDROID).withSystemVersion(v)
     * sets two fields and leaves the others null.
     */
    public DeviceInfo withPlatformId(Integer PlatformId) {
        this.PlatformId = PlatformId;
        return this;
    }

    public void setSystemVersion(String SystemVersion) {
        this.SystemVersion = SystemVersion;
    }

    public String getSystemVersion() {
        return SystemVersion;
    }

    public DeviceInfo withSystemVersion(String SystemVersion) {
        this.SystemVersion = SystemVersion;
        return this;
    }

    public void setIpv4(String Ipv4) {
        this.Ipv4 = Ipv4;
    }

    public String getIpv4() {
        return Ipv4;
    }

    public DeviceInfo withIpv4(String Ipv4) {
        this.Ipv4 = Ipv4;
        return this;
    }

    public void setIpv6(String Ipv6) {
        this.Ipv6 = Ipv6;
    }

    public String getIpv6() {
        return Ipv6;
    }

    public DeviceInfo withIpv6(String Ipv6) {
        this.Ipv6 = Ipv6;
        return this;
    }

    public void setMacAddress(String MacAddress) {
        this.MacAddress = MacAddress;
    }

    public String getMacAddress() {
        return MacAddress;
    }

    public DeviceInfo withMacAddress(String MacAddress) {
        this.MacAddress = MacAddress;
        return this;
    }

    public void setNetMask(String NetMask) {
        this.NetMask = NetMask;
    }

    public String getNetMask() {
        return NetMask;
    }

    public DeviceInfo withNetMask(String NetMask) {
        this.NetMask = NetMask;
        return this;
    }

    public void setNetGateway(String NetGateway) {
        this.NetGateway = NetGateway;
    }

    public String getNetGateway() {
        return NetGateway;
    }

    public DeviceInfo withNetGateway(String NetGateway) {
        this.NetGateway = NetGateway;
        return this;
    }

    public void setDnsServer(String DnsServer) {
        this.DnsServer = DnsServer;
    }

    public String getDnsServer() {
        return DnsServer;
    }

    public DeviceInfo withDnsServer(String DnsServer) {
        this.DnsServer = DnsServer;
        return this;
    }

    public void setDhcpServer(String DhcpServer) {
        this.DhcpServer = DhcpServer;
    }

    public String getDhcpServer() {
        return DhcpServer;
    }

    public DeviceInfo withDhcpServer(String DhcpServer) {
        this.DhcpServer = DhcpServer;
        return this;
    }


    /**
     * Values for PlatformId: UNKNOWN is 0 and ANDROID is 1, the only two defined here.
     */
    public static class PlatformIds {

        public static final Integer UNKNOWN = 0;
        public static final Integer ANDROID = 1;

    }
}
