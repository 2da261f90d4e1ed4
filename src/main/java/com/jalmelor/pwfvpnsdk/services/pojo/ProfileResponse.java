/*
 * Account profile response: a device list, an e-mail list, a tariff object and many scalar account
 * fields on top of the common response fields. Most fields start with a non-null default, so a
 * response that never sets them still reads as zero, empty or false, while profile_pojo_version,
 * user_device_limit and existing_device_count start null. Every setter stores what it is given,
 * including null, replacing the default.
 */
package com.jalmelor.pwfvpnsdk.services.pojo;

import java.util.ArrayList;
import java.util.List;

public class ProfileResponse extends BaseResponse {
    /**
     * List getters return the live lists, so callers that add or remove entries change this
     * response.
     */
    private List<Device> devlist = new ArrayList<Device>();
    /**
     * Boxed defaults: getTrial and getAccount_type return 0, not null, unless a setter stored
     * null.
     */
    private Integer trial = 0;
    private String tariff_name = "";
    /**
     * Starts false, so unboxing getHas_password cannot throw NullPointerException until
     * setHas_password(null) is called.
     */
    private Boolean has_password = false;
    private Integer account_type = 0;
    private String lictype = "";
    private String not_after = "";
    /**
     * Day counts are Double and default to 0.0, so fractions of a day can be kept.
     */
    private Double total_days = 0.0;
    private Double left_days = 0.0;
    private String quotalabel = "";
    private String initial_quotalabel = "";
    /**
     * Starts null, like the next field and existing_device_count; unboxing any of them before it
     * is set throws NullPointerException.
     */
    private Integer profile_pojo_version;
    private Integer user_device_limit;
    /**
     * Defaults to a Tariff whose in_app flag is true.
     */
    private Tariff tariff = new Tariff();
    private List<Email> emaillist = new ArrayList<>();

    private Integer existing_device_count;

    public Integer getAccount_type() {
        return account_type;
    }

    public List<Device> getDevlist() {
        return devlist;
    }

    public List<Email> getEmaillist() {
        return emaillist;
    }

    public Integer getExisting_device_count() {
        return existing_device_count;
    }

    public Boolean getHas_password() {
        return has_password;
    }

    public String getInitial_quotalabel() {
        return initial_quotalabel;
    }

    public Double getLeft_days() {
        return left_days;
    }

    public String getLictype() {
        return lictype;
    }

    public String getNot_after() {
        return not_after;
    }

    public Integer getProfile_pojo_version() {
        return profile_pojo_version;
    }

    public String getQuotalabel() {
        return quotalabel;
    }

    public Tariff getTariff() {
        return tariff;
    }

    public String getTariff_name() {
        return tariff_name;
    }

    public Double getTotal_days() {
        return total_days;
    }

    public Integer getTrial() {
        return trial;
    }

    public Integer getUser_device_limit() {
        return user_device_limit;
    }

    public void setAccount_type(Integer account_type) {
        this.account_type = account_type;
    }

    public void setDevlist(List<Device> devlist) {
        this.devlist = devlist;
    }

    public void setEmaillist(List<Email> emaillist) {
        this.emaillist = emaillist;
    }

    public void setExisting_device_count(Integer existing_device_count) {
        this.existing_device_count = existing_device_count;
    }

    public void setHas_password(Boolean has_password) {
        this.has_password = has_password;
    }

    public void setInitial_quotalabel(String initial_quotalabel) {
        this.initial_quotalabel = initial_quotalabel;
    }

    public void setLeft_days(Double left_days) {
        this.left_days = left_days;
    }

    public void setLictype(String lictype) {
        this.lictype = lictype;
    }

    public void setNot_after(String not_after) {
        this.not_after = not_after;
    }

    public void setProfile_pojo_version(Integer profile_pojo_version) {
        this.profile_pojo_version = profile_pojo_version;
    }

    public void setQuotalabel(String quotalabel) {
        this.quotalabel = quotalabel;
    }

    public void setTariff(Tariff tariff) {
        this.tariff = tariff;
    }

    public void setTariff_name(String tariff_name) {
        this.tariff_name = tariff_name;
    }

    public void setTotal_days(Double total_days) {
        this.total_days = total_days;
    }

    public void setTrial(Integer trial) {
        this.trial = trial;
    }

    public void setUser_device_limit(Integer user_device_limit) {
        this.user_device_limit = user_device_limit;
    }


    /**
     * Device entry whose accessors use camel-case names (getDevId, getDeviceName) while the fields
     * are devid and device_name.
     */
    public static class Device {
        private String device_name;
        private String devid;

        public String getDevId() {
            return devid;
        }

        public String getDeviceName() {
            return device_name;
        }

        public void setDevId(String devid) {
            this.devid = devid;
        }

        public void setDeviceName(String device_name) {
            this.device_name = device_name;
        }

    }

    /**
     * Wrapper for one serial string, null until set.
     */
    public static class Seriallist {
        private String serial;

        public String getSerial() {
            return serial;
        }

        public void setSerial(String serial) {
            this.serial = serial;
        }
    }

    public static class Tariff {
        /**
         * Defaults to true, so a fresh Tariff reports in-app unless set otherwise.
         */
        private Boolean in_app = true;

        public Boolean getIn_app() {
            return in_app;
        }

        public void setIn_app(Boolean in_app) {
            this.in_app = in_app;
        }
    }

    /**
     * Wrapper for one e-mail string; emaillist holds these objects, not bare strings.
     */
    public static class Email {
        private String email;

        public String getEmail() {
            return email;
        }

        public void setEmail(String email) {
            this.email = email;
        }

    }

}
