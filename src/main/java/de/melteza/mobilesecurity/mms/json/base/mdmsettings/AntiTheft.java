/*
 * Holds one anti-theft configuration tied to a profile id: contact mail and phone, a password, and
 * two integer action masks. CommonAction and SimChangeAction take values built from the nested
 * CommonActions and SimChangeActions constants. Each non-zero constant is a single bit, so several
 * actions combine with bitwise OR in one field. Accessors follow the setter, getter and chaining
 * with-method pattern.
 */
package de.melteza.mobilesecurity.mms.json.base.mdmsettings;

public class AntiTheft {

    /**
     * Bit mask of CommonActions flags. For example, LOCATE | ALARM | LOCK gives 0x0001 | 0x0004 |
     * 0x0010 = 0x0015, and one action is tested with (CommonAction & LOCK) != 0 after checking the
     * field is not null.
     */
    private Integer CommonAction;
    private String Mail;
    private String Password;
    private String Phone;
    private Integer ProfileId;
    private Integer SimChangeAction;

    public void setProfileId(Integer ProfileId) {
        this.ProfileId = ProfileId;
    }

    public Integer getProfileId() {
        return ProfileId;
    }

    public AntiTheft withProfileId(Integer ProfileId) {
        this.ProfileId = ProfileId;
        return this;
    }

    public void setPassword(String Password) {
        this.Password = Password;
    }

    public String getPassword() {
        return Password;
    }

    public AntiTheft withPassword(String Password) {
        this.Password = Password;
        return this;
    }

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getPhone() {
        return Phone;
    }

    public AntiTheft withPhone(String Phone) {
        this.Phone = Phone;
        return this;
    }

    public void setMail(String Mail) {
        this.Mail = Mail;
    }

    public String getMail() {
        return Mail;
    }

    public AntiTheft withMail(String Mail) {
        this.Mail = Mail;
        return this;
    }

    public void setCommonAction(Integer CommonAction) {
        this.CommonAction = CommonAction;
    }

    public Integer getCommonAction() {
        return CommonAction;
    }

    public AntiTheft withCommonAction(Integer CommonAction) {
        this.CommonAction = CommonAction;
        return this;
    }

    public void setSimChangeAction(Integer SimChangeAction) {
        this.SimChangeAction = SimChangeAction;
    }

    public Integer getSimChangeAction() {
        return SimChangeAction;
    }

    public AntiTheft withSimChangeAction(Integer SimChangeAction) {
        this.SimChangeAction = SimChangeAction;
        return this;
    }

    /**
     * LOCATE (0x0001) and LOCK (0x0010) use the same bits as in CommonActions, so these bits mean
     * the same action in either mask.
     */
    public static class SimChangeActions {

        public final static Integer NONE = 0x0000;
        public final static Integer LOCATE = 0x0001;
        public final static Integer LOCK = 0x0010;
    }

    public static class CommonActions {

        /**
         * NONE is zero, so OR-ing it into a mask changes nothing, and a mask equal to NONE selects
         * no action.
         */
        public final static Integer NONE = 0x0000;
        public final static Integer LOCATE = 0x0001;
        public final static Integer WIPE = 0x0002;
        public final static Integer ALARM = 0x0004;
        public final static Integer MUTE = 0x0008;
        public final static Integer LOCK = 0x0010;
        public final static Integer SET_PASSWORD = 0x0020;
    }
}
