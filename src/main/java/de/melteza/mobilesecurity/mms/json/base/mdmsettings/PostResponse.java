/*
 * Collects one Policy object and five lists, of Profile, App, AntiTheft, CallFilter and Contact
 * entries. The lists start as empty ArrayLists while Policy starts null, so a fresh instance
 * returns empty lists for the five groups but null for the policy. Setters and with-methods store
 * the passed reference without copying. Their parameters have plural names, while the fields and
 * accessors keep singular names.
 */
package de.melteza.mobilesecurity.mms.json.base.mdmsettings;

import java.util.ArrayList;
import java.util.List;

public class PostResponse {

    private Policy Policy;
    /**
     * Each field shares its name with its element type. In the initializer new
     * ArrayList<Profile>(), the name in the type argument still means the class, because a type
     * position is never read as the field.
     */
    private List<Profile> Profile = new ArrayList<Profile>();
    private List<App> App = new ArrayList<App>();
    private List<AntiTheft> AntiTheft = new ArrayList<AntiTheft>();
    private List<CallFilter> CallFilter = new ArrayList<CallFilter>();
    private List<Contact> Contact = new ArrayList<Contact>();

    public PostResponse() {
    }

    public void setPolicy(Policy Policy) {
        this.Policy = Policy;
    }

    public Policy getPolicy() {
        return Policy;
    }

    public PostResponse withPolicy(Policy Policy) {
        this.Policy = Policy;
        return this;
    }

    /**
     * Replaces the list wholesale; after passing null, getProfile returns null instead of the
     * initial empty list.
     */
    public void setProfile(List<Profile> Profiles) {
        this.Profile = Profiles;
    }

    public List<Profile> getProfile() {
        return Profile;
    }

    public PostResponse withProfile(List<Profile> Profiles) {
        this.Profile = Profiles;
        return this;
    }

    public void setApp(List<App> Apps) {
        this.App = Apps;
    }

    public List<App> getApp() {
        return App;
    }

    public PostResponse withApp(List<App> Apps) {
        this.App = Apps;
        return this;
    }

    public void setAntiTheft(List<AntiTheft> AntiThefts) {
        this.AntiTheft = AntiThefts;
    }

    public List<AntiTheft> getAntiTheft() {
        return AntiTheft;
    }

    public PostResponse withAntiTheft(List<AntiTheft> AntiThefts) {
        this.AntiTheft = AntiThefts;
        return this;
    }

    public void setCallFilter(List<CallFilter> CallFilters) {
        this.CallFilter = CallFilters;
    }

    public List<CallFilter> getCallFilter() {
        return CallFilter;
    }

    public PostResponse withCallFilter(List<CallFilter> CallFilters) {
        this.CallFilter = CallFilters;
        return this;
    }

    public void setContact(List<Contact> Contacts) {
        this.Contact = Contacts;
    }

    public List<Contact> getContact() {
        return Contact;
    }

    public PostResponse withContact(List<Contact> Contacts) {
        this.Contact = Contacts;
        return this;
    }
}
