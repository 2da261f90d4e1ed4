/*
 * Carries the actions for a policy: a phone type, an encryption requirement and WLAN settings.
 * Each field has a setter, a getter and a chaining with-method, and two nested holders keep the
 * integer codes for the phone type and WLAN encryption fields.
 */
package de.melteza.mobilesecurity.mms.json.base.mdmsettings.policy;

public class Reactions {
    private Integer PhoneType;
    private Boolean RequireEncryption;
    private Integer WlanEncryption;
    private String WlanPassword;
    private String WlanSsid;

    /**
     * These are the codes for PhoneType, but setPhoneType does not check its argument, so values
     * other than 1 and 2 are stored unchanged.
     */
    public static class PhoneTypes {
        public static final Integer CORPORATE = Integer.valueOf(1);
        public static final Integer PRIVATE = Integer.valueOf(2);
    }

    public void setPhoneType(Integer value) {
        this.PhoneType = value;
    }

    public Integer getPhoneType() {
        return this.PhoneType;
    }

    public Reactions withPhoneType(Integer value) {
        this.PhoneType = value;
        return this;
    }

    public void setRequireEncryption(Boolean value) {
        this.RequireEncryption = value;
    }

    public Boolean getRequireEncryption() {
        return this.RequireEncryption;
    }

    public Reactions withRequireEncryption(Boolean value) {
        this.RequireEncryption = value;
        return this;
    }

    public void setWlanSsid(String value) {
        this.WlanSsid = value;
    }

    public String getWlanSsid() {
        return this.WlanSsid;
    }

    public Reactions withWlanSsid(String value) {
        this.WlanSsid = value;
        return this;
    }

    public void setWlanPassword(String value) {
        this.WlanPassword = value;
    }

    public String getWlanPassword() {
        return this.WlanPassword;
    }

    public Reactions withWlanPassword(String value) {
        this.WlanPassword = value;
        return this;
    }

    public void setWlanEncryption(Integer value) {
        this.WlanEncryption = value;
    }

    public Integer getWlanEncryption() {
        return this.WlanEncryption;
    }

    public Reactions withWlanEncryption(Integer value) {
        this.WlanEncryption = value;
        return this;
    }

    /**
     * These are codes 0 to 3 for WlanEncryption, which the setter also leaves unchecked; compare a
     * stored Integer with equals, since == on Integer compares references and matches only the
     * shared instances Integer.valueOf keeps for small values.
     */
    public static class WlanEncryptions {
        public static final Integer NONE = Integer.valueOf(0);
        public static final Integer WEP = Integer.valueOf(1);
        public static final Integer WPA = Integer.valueOf(2);
        public static final Integer WPA_PSK = Integer.valueOf(3);
    }
}
