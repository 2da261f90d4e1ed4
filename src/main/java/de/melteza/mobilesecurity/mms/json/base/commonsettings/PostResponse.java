/*
 * Carries the settings returned for a common settings post: a name, update credentials, client
 * info, a list of profiles, a list of settings items and a GCM sender id. Both lists start as
 * empty ArrayLists, so reading them before any set never gives null. Passing null to their setters
 * stores null.
 */
package de.melteza.mobilesecurity.mms.json.base.commonsettings;

import java.util.ArrayList;
import java.util.List;

public class PostResponse {

    private String Name;
    /**
     * Holds the user and password pair modelled by UpdateCredential.
     */
    private UpdateCredential UpdateCredential;
    private ClientInfo ClientInfo;
    /**
     * A list despite its singular name; each entry is one Profile with its own id, type and
     * enabled flag.
     */
    private List<Profile> Profile = new ArrayList<Profile>();
    /**
     * Settings entries, each tied to a profile through its ProfileId.
     */
    private List<Item> Items = new ArrayList<Item>();
    private String GcmSenderId;

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getName() {
        return Name;
    }

    public PostResponse withName(String Name) {
        this.Name = Name;
        return this;
    }

    public void setUpdateCredential(UpdateCredential UpdateCredential) {
        this.UpdateCredential = UpdateCredential;
    }

    public UpdateCredential getUpdateCredential() {
        return UpdateCredential;
    }

    public PostResponse withUpdateCredential(UpdateCredential UpdateCredential) {
        this.UpdateCredential = UpdateCredential;
        return this;
    }

    public void setClientInfo(ClientInfo ClientInfo) {
        this.ClientInfo = ClientInfo;
    }

    public ClientInfo getClientInfo() {
        return ClientInfo;
    }

    public PostResponse withClientInfo(ClientInfo ClientInfo) {
        this.ClientInfo = ClientInfo;
        return this;
    }

    /**
     * Keeps the caller's list itself, so later changes to that list show up in this response.
     */
    public void setProfile(List<Profile> Profile) {
        this.Profile = Profile;
    }

    public List<Profile> getProfile() {
        return Profile;
    }

    public PostResponse withProfile(List<Profile> Profile) {
        this.Profile = Profile;
        return this;
    }

    public void setItems(List<Item> Items) {
        this.Items = Items;
    }

    public List<Item> getItems() {
        return Items;
    }

    public PostResponse withItems(List<Item> Items) {
        this.Items = Items;
        return this;
    }

    public void setGcmSenderId(String GcmSenderId) {
        this.GcmSenderId = GcmSenderId;
    }

    public String getGcmSenderId() {
        return GcmSenderId;
    }

    public PostResponse withGcmSenderId(String GcmSenderId) {
        this.GcmSenderId = GcmSenderId;
        return this;
    }

}
