/*
 * Gson-mapped set of platform and network details, nested under the DeviceInfo key of
 * CommonSettingsPutRequest.
 */
package de.melteza.mobilesecurity.business.mms.commonsettings

import com.google.gson.annotations.SerializedName

/**
 * All nine fields are nullable. The addresses, mask, gateway, DNS server and DHCP server are plain
 * strings with no format checks, so the caller sets their text form.
 */
data class DeviceInfo(
        @SerializedName("PlatformId")
        val platformId: Int?,
        @SerializedName("SystemVersion")
        val systemVersion: String?,
        @SerializedName("Ipv4")
        val ipv4Address: String?,
        @SerializedName("Ipv6")
        val ipv6Address: String?,
        @SerializedName("MacAddress")
        val macAddress: String?,
        @SerializedName("NetMask")
        val netMask: String?,
        @SerializedName("NetGateway")
        val netGateway: String?,
        @SerializedName("DnsServer")
        val dnsServer: String?,
        @SerializedName("DhcpServer")
        val dhcpServer: String?
)
