/*
 * Groups the settings for one profile id with an Incoming object and an Outgoing object, both from
 * the callfilter subpackage. Both references start null and are stored as given, not copied. A
 * caller that later changes the passed object therefore also changes what this one returns.
 */
package de.melteza.mobilesecurity.mms.json.base.mdmsettings;

import de.melteza.mobilesecurity.mms.json.base.mdmsettings.callfilter.Incoming;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.callfilter.Outgoing;

public class CallFilter {

    /**
     * Field and type share the name Incoming, and Java resolves the bare name by context. In
     * getIncoming the return type is the class, while the returned expression is the field.
     */
    private Incoming Incoming;
    private Outgoing Outgoing;
    private Integer ProfileId;

    public void setProfileId(Integer ProfileId) {
        this.ProfileId = ProfileId;
    }

    public Integer getProfileId() {
        return ProfileId;
    }

    public CallFilter withProfileId(Integer ProfileId) {
        this.ProfileId = ProfileId;
        return this;
    }

    public void setIncoming(Incoming Incoming) {
        this.Incoming = Incoming;
    }

    public Incoming getIncoming() {
        return Incoming;
    }

    public CallFilter withIncoming(Incoming Incoming) {
        this.Incoming = Incoming;
        return this;
    }

    public void setOutgoing(Outgoing Outgoing) {
        this.Outgoing = Outgoing;
    }

    public Outgoing getOutgoing() {
        return Outgoing;
    }

    public CallFilter withOutgoing(Outgoing Outgoing) {
        this.Outgoing = Outgoing;
        return this;
    }
}
