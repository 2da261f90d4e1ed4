/*
 * Sends the device's settings state: a name, client info, device info, a list of settings items
 * and a GCM registration id. The Items list starts empty, and setItems or withItems store the
 * caller's list itself.
 */
package de.melteza.mobilesecurity.mms.json.base.commonsettings;

import java.util.ArrayList;
import java.util.List;

public class PutRequest {

    private String Name;
    /**
     * ClientInfo holds its engine date as a DATE_FORMAT string, and that string is the form this
     * object carries.
     */
    private ClientInfo ClientInfo;
    private DeviceInfo DeviceInfo;
    /**
     * Each item pairs a ProfileId with its update, web, scan and common sections.
     */
    private List<Item> Items = new ArrayList<Item>();
    private String GcmRegistrationId;

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public PutRequest withName(String Name) {
        this.Name = Name;
        return this;
    }

    public void setClientInfo(ClientInfo ClientInfo) {
        this.ClientInfo = ClientInfo;
    }

    public ClientInfo getClientInfo() {
        return ClientInfo;
    }

    public PutRequest withClientInfo(ClientInfo ClientInfo) {
        this.ClientInfo = ClientInfo;
        return this;
    }

    public void setDeviceInfo(DeviceInfo DeviceInfo) {
        this.DeviceInfo = DeviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return DeviceInfo;
    }

    public PutRequest withDeviceInfo(DeviceInfo DeviceInfo) {
        this.DeviceInfo = DeviceInfo;
        return this;
    }

    public void setItems(List<Item> Items) {
        this.Items = Items;
    }

    public List<Item> getItems() {
        return Items;
    }

    public PutRequest withItems(List<Item> Items) {
        this.Items = Items;
        return this;
    }

    public void setGcmRegistrationId(String GcmRegistrationId) {
        this.GcmRegistrationId = GcmRegistrationId;
    }

    public String getGcmRegistrationId() {
        return GcmRegistrationId;
    }

    public PutRequest withGcmRegistrationId(String GcmRegistrationId) {
        this.GcmRegistrationId = GcmRegistrationId;
        return this;
    }

}
