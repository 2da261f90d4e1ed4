/*
 * Holds one app settings record in four nullable boxed fields. Each field has a plain setter, a
 * getter and a with-variant that assigns the value and returns the same instance, so calls can be
 * chained. No method validates fields or links them, and the nested Modes class only names integer
 * values for Mode.
 */
package de.melteza.mobilesecurity.mms.json.base.mdmsettings.app;

public class Config {

    private Boolean Enabled;
    private String Password;
    /**
     * Accepts any Integer: nothing limits it to the Modes values, and null is still possible.
     */
    private Integer Mode;
    private String PasswordRecoveryMail;

    public void setEnabled(Boolean enabled) {
        this.Enabled = enabled;
    }

    /**
     * Returns null when the value was never set, and unboxing that into a primitive boolean throws
     * NullPointerException.
     */
    public Boolean getEnabled() {
        return Enabled;
    }

    public Config withEnabled(Boolean enabled) {
        this.Enabled = enabled;
        return this;
    }
    public void setPassword(String password) {
        this.Password = password;
    }

    public String getPassword() {
        return Password;
    }

    public Config withPassword(String password) {
        this.Password = password;
        return this;
    }
    public void setMode(Integer mode) {
        this.Mode = mode;
    }

    public Integer getMode() {
        return Mode;
    }

    public Config withMode(Integer mode) {
        this.Mode = mode;
        return this;
    }
    public void setPasswordRecoveryMail(String password_recovery_mail) {
        this.PasswordRecoveryMail = password_recovery_mail;
    }

    public String getPasswordRecoveryMail() {
        return PasswordRecoveryMail;
    }

    public Config withPasswordRecoveryMail(String password_recovery_mail) {
        this.PasswordRecoveryMail = password_recovery_mail;
        return this;
    }

    public static class Modes {
        public final static Integer BLACKLIST = 0;
        public final static Integer WHITELIST = 1;
    }

}
