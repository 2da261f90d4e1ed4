/*
 * Groups the settings for one profile: its id plus update, web, scan and common sections. Each
 * section is a separate object that stays null until set.
 */
package de.melteza.mobilesecurity.mms.json.base.commonsettings;

import de.melteza.mobilesecurity.mms.json.base.commonsettings.item.Common;
import de.melteza.mobilesecurity.mms.json.base.commonsettings.item.Scan;
import de.melteza.mobilesecurity.mms.json.base.commonsettings.item.Update;
import de.melteza.mobilesecurity.mms.json.base.commonsettings.item.Web;

public class Item {

    /**
     * ProfileId is a Long like Profile's Id; both are boxed, so compare them with equals rather
     * than ==.
     */
    private Long ProfileId;
    /**
     * Each section field has the same name as its type, so inside this class Update, Web, Scan and
     * Common mean the fields when used as expressions and the classes when used as types.
     */
    private Update Update;
    private Web Web;
    private Scan Scan;
    private Common Common;

    public void setProfileId(Long ProfileId) {
        this.ProfileId = ProfileId;
    }

    public Long getProfileId() {
        return ProfileId;
    }

    public Item withProfileId(Long ProfileId) {
        this.ProfileId = ProfileId;
        return this;
    }

    public void setUpdate(Update Update) {
        this.Update = Update;
    }

    public Update getUpdate() {
        return Update;
    }

    public Item withUpdate(Update Update) {
        this.Update = Update;
        return this;
    }

    public void setWeb(Web Web) {
        this.Web = Web;
    }

    public Web getWeb() {
        return Web;
    }

    public Item withWeb(Web Web) {
        this.Web = Web;
        return this;
    }

    public void setScan(Scan Scan) {
        this.Scan = Scan;
    }

    public Scan getScan() {
        return Scan;
    }

    public Item withScan(Scan Scan) {
        this.Scan = Scan;
        return this;
    }

    public void setCommon(Common Common) {
        this.Common = Common;
    }

    public Common getCommon() {
        return Common;
    }

    public Item withCommon(Common Common) {
        this.Common = Common;
        return this;
    }

}
