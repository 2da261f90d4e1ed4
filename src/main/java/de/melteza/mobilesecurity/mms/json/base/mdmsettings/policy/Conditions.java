/*
 * Holds seven nullable permission flags for a policy. Each flag has a plain setter, a getter, and
 * a with-method that sets the same field and returns this so settings can be chained. No method
 * reads one field to decide another, so the flags are independent and can be set in any order.
 */
package de.melteza.mobilesecurity.mms.json.base.mdmsettings.policy;

public class Conditions {
    /**
     * These are Boolean wrappers, not primitives, so every flag starts as null and stays null
     * until assigned; code that unboxes a getter result into a boolean throws NullPointerException
     * for an unset flag.
     */
    private Boolean AllowCamera;
    private Boolean AllowClipboard;
    private Boolean AllowFactoryReset;
    private Boolean AllowMicrophone;
    private Boolean AllowMockLocations;
    private Boolean AllowRootedDevice;
    private Boolean AllowUsbMediaPlayer;

    public void setAllowCamera(Boolean value) {
        this.AllowCamera = value;
    }

    public Boolean getAllowCamera() {
        return this.AllowCamera;
    }

    /**
     * The set and with-methods write the same field; for example, new
     * Conditions().withAllowCamera(true).withAllowMicrophone(false) leaves the other five flags
     * null.
     */
    public Conditions withAllowCamera(Boolean value) {
        this.AllowCamera = value;
        return this;
    }

    public void setAllowMicrophone(Boolean value) {
        this.AllowMicrophone = value;
    }

    public Boolean getAllowMicrophone() {
        return this.AllowMicrophone;
    }

    public Conditions withAllowMicrophone(Boolean value) {
        this.AllowMicrophone = value;
        return this;
    }

    public void setAllowFactoryReset(Boolean value) {
        this.AllowFactoryReset = value;
    }

    public Boolean getAllowFactoryReset() {
        return this.AllowFactoryReset;
    }

    public Conditions withAllowFactoryReset(Boolean value) {
        this.AllowFactoryReset = value;
        return this;
    }

    public void setAllowMockLocations(Boolean value) {
        this.AllowMockLocations = value;
    }

    public Boolean getAllowMockLocations() {
        return this.AllowMockLocations;
    }

    public Conditions withAllowMockLocations(Boolean value) {
        this.AllowMockLocations = value;
        return this;
    }

    public void setAllowClipboard(Boolean value) {
        this.AllowClipboard = value;
    }

    public Boolean getAllowClipboard() {
        return this.AllowClipboard;
    }

    public Conditions withAllowClipboard(Boolean value) {
        this.AllowClipboard = value;
        return this;
    }

    public void setAllowUsbMediaPlayer(Boolean value) {
        this.AllowUsbMediaPlayer = value;
    }

    public Boolean getAllowUsbMediaPlayer() {
        return this.AllowUsbMediaPlayer;
    }

    public Conditions withAllowUsbMediaPlayer(Boolean value) {
        this.AllowUsbMediaPlayer = value;
        return this;
    }

    /**
     * The last write wins, so calling setAllowRootedDevice after withAllowRootedDevice replaces
     * the earlier value.
     */
    public void setAllowRootedDevice(Boolean value) {
        this.AllowRootedDevice = value;
    }

    public Boolean getAllowRootedDevice() {
        return this.AllowRootedDevice;
    }

    public Conditions withAllowRootedDevice(Boolean value) {
        this.AllowRootedDevice = value;
        return this;
    }
}
