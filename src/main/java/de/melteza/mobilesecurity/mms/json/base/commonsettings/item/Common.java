/*
 * Holds four optional settings values, two strings and two integers. Each value has a setter, a
 * getter and a with-method that assigns it and returns the same instance, so several assignments
 * can be chained in one expression. Nothing is validated or copied, so a caller reads back exactly
 * what it stored, null included.
 */
package de.melteza.mobilesecurity.mms.json.base.commonsettings.item;

public class Common {

    private String Mail;
    private String Phone;
    /**
     * Boxed Integer rather than int, so a value that was never assigned reads as null instead of
     * zero; readers must check before unboxing.
     */
    private Integer SyncInterval;
    private Integer SyncIntervalWlan;

    public void setPhone(String Phone) {
        this.Phone = Phone;
    }

    public String getPhone() {
        return Phone;
    }

    public Common withPhone(String Phone) {
        this.Phone = Phone;
        return this;
    }

    public void setMail(String Mail) {
        this.Mail = Mail;
    }

    public String getMail() {
        return Mail;
    }

    public Common withMail(String Mail) {
        this.Mail = Mail;
        return this;
    }

    public void setSyncInterval(Integer SyncInterval) {
        this.SyncInterval = SyncInterval;
    }

    public Integer getSyncInterval() {
        return SyncInterval;
    }

    /**
     * Mutates this object rather than building a new one, so a chained call changes every
     * reference to it.
     */
    public Common withSyncInterval(Integer SyncInterval) {
        this.SyncInterval = SyncInterval;
        return this;
    }

    public void setSyncIntervalWlan(Integer SyncIntervalWlan) {
        this.SyncIntervalWlan = SyncIntervalWlan;
    }

    public Integer getSyncIntervalWlan() {
        return SyncIntervalWlan;
    }

    public Common withSyncIntervalWlan(Integer SyncIntervalWlan) {
        this.SyncIntervalWlan = SyncIntervalWlan;
        return this;
    }
}
