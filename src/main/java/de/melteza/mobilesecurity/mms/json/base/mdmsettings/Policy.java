/*
 * Combines an integer id with a Conditions object and a Reactions object from the policy
 * subpackage, exposed through setter, getter and chaining with-method triples. Both nested objects
 * start null and are kept by reference. A reader has to handle a Policy whose conditions or
 * reactions were never set.
 */
package de.melteza.mobilesecurity.mms.json.base.mdmsettings;

import de.melteza.mobilesecurity.mms.json.base.mdmsettings.policy.Conditions;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.policy.Reactions;

public class Policy {

    private Conditions Conditions;
    private Integer Id;
    private Reactions Reactions;

    public void setId(Integer Id) {
        this.Id = Id;
    }

    public Integer getId() {
        return Id;
    }

    public Policy withId(Integer Id) {
        this.Id = Id;
        return this;
    }

    public void setConditions(Conditions Conditions) {
        this.Conditions = Conditions;
    }

    public Conditions getConditions() {
        return Conditions;
    }

    public Policy withConditions(Conditions Conditions) {
        this.Conditions = Conditions;
        return this;
    }

    public void setReactions(Reactions Reactions) {
        this.Reactions = Reactions;
    }

    public Reactions getReactions() {
        return Reactions;
    }

    public Policy withReactions(Reactions Reactions) {
        this.Reactions = Reactions;
        return this;
    }
}
