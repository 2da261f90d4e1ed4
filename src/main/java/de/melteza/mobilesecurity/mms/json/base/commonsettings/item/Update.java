/*
 * Stores update settings: two Boolean switches and an Integer interval, each with a setter, a
 * getter and a with-method that assigns and returns this for chaining. All fields start as null
 * and stay null until set. Null therefore marks a value that was never provided, distinct from
 * false or zero.
 */
package de.melteza.mobilesecurity.mms.json.base.commonsettings.item;

public class Update {

    private Boolean AutoUpdate;
    private Boolean AutoUpdateOnlyWlan;
    private Integer Interval;

    public void setAutoUpdate(Boolean AutoUpdate) {
        this.AutoUpdate = AutoUpdate;
    }

    public Boolean getAutoUpdate() {
        return AutoUpdate;
    }

    public Update withAutoUpdate(Boolean AutoUpdate) {
        this.AutoUpdate = AutoUpdate;
        return this;
    }

    public void setAutoUpdateOnlyWlan(Boolean AutoUpdateOnlyWlan) {
        this.AutoUpdateOnlyWlan = AutoUpdateOnlyWlan;
    }

    public Boolean getAutoUpdateOnlyWlan() {
        return AutoUpdateOnlyWlan;
    }

    public Update withAutoUpdateOnlyWlan(Boolean AutoUpdateOnlyWlan) {
        this.AutoUpdateOnlyWlan = AutoUpdateOnlyWlan;
        return this;
    }

    public void setInterval(Integer Interval) {
        this.Interval = Interval;
    }

    public Integer getInterval() {
        return Interval;
    }

    public Update withInterval(Integer Interval) {
        this.Interval = Interval;
        return this;
    }
}
