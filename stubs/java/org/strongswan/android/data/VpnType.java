/*
 * Stand-in for strongSwan's VPN types (org.strongswan.android.data), whose source is not in the
 * tree: the one type the VPN SDK uses.
 */
package org.strongswan.android.data;

public enum VpnType {
    IKEV2_EAP
}
