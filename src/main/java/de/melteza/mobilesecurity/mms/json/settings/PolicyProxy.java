/*
 * Stores a policy received from the server in three parts, each keyed by the policy id and saved
 * in this order: the policy record with its profile name and etag, the allowed device features,
 * and the reactions. The phone type is also copied into preferences. The policy and profile must
 * be non-null, because both are dereferenced before any check.
 */
package de.melteza.mobilesecurity.mms.json.settings;

import android.content.Context;

import de.melteza.mobilesecurity.mdm.DevicePolicy;
import de.melteza.mobilesecurity.mdm.DevicePolicyItems;
import de.melteza.mobilesecurity.mdm.DevicePolicyReactionItem;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.Policy;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

/**
 * Proxy for writing the device policies
 */
public class PolicyProxy {


    Policy policy;
    Context context;
    Profile profile;

    /**
     * @param context {@link Context}
     * @param policy  {@link Policy}
     * @param profile {@link Profile}
     */
    public PolicyProxy(Context context, Policy policy, Profile profile) {
        this.policy = policy;
        this.profile = profile;
        this.context = context;
    }


    /**
     * Writes etag and values to database
     * @param etag {@link String}
     */
    public void write(String etag) {

        // write the device policies
        DevicePolicy devicePolicy = new DevicePolicy(this.context);
        // Loads whatever is stored under this id first, so the id, profile name and etag set next
        // are applied on top of it before savePolicy.
        devicePolicy.loadPolicyFromDB(policy.getId());
        devicePolicy.setPolicyID(policy.getId());
        devicePolicy.setProfileName(profile.getName());
        devicePolicy.setETag(etag);
        devicePolicy.savePolicy();

        // write the policy items
        DevicePolicyItems devicePolicyItems = new DevicePolicyItems(this.context);
        // Unlike the policy record, this object is not loaded from the database. Without
        // conditions it is saved holding only the policy id.
        devicePolicyItems.setPolicyID(policy.getId());

        // if conditions available
        if (policy.getConditions() != null) {
            devicePolicyItems.setCameraAllowed(policy.getConditions().getAllowCamera());
            devicePolicyItems.setClipboardAllowed(policy.getConditions().getAllowClipboard());
            devicePolicyItems.setFactoryResetAllowed(policy.getConditions().getAllowFactoryReset());
            devicePolicyItems.setMicrophoneAllowed(policy.getConditions().getAllowMicrophone());
            devicePolicyItems.setMockLocationsAllowed(policy.getConditions().getAllowMockLocations());
            devicePolicyItems.setRootAllowed(policy.getConditions().getAllowRootedDevice());
            devicePolicyItems.setUsbMediaPlayerAllowed(policy.getConditions().getAllowUsbMediaPlayer());
        }


        // Runs even when conditions are null, so an item record is written for every policy.
        devicePolicyItems.savePolicyItems();

        // write the reactions
        DevicePolicyReactionItem devicePolicyReactionItem = new DevicePolicyReactionItem(this.context);
        devicePolicyReactionItem.setPolicyId(policy.getId());

        // if reactions available, set the values
        if (policy.getReactions() != null) {
            devicePolicyReactionItem.setPhoneType(policy.getReactions().getPhoneType());
            // The profile id is set only inside this block, so a policy without reactions saves
            // its reaction item without a profile id.
            devicePolicyReactionItem.setProfileId(profile.getId());
            devicePolicyReactionItem.setRequireEncryption(policy.getReactions().getRequireEncryption());
            // Each WLAN value is set only when the server sent it, so a missing value leaves the
            // object's own value in place.
            if (policy.getReactions().getWlanEncryption() != null) {
                devicePolicyReactionItem.setWlanEncryption(policy.getReactions().getWlanEncryption());
            }
            if (policy.getReactions().getWlanPassword() != null) {
                devicePolicyReactionItem.setWlanPassword(policy.getReactions().getWlanPassword());
            }
            if (policy.getReactions().getWlanSsid() != null) {
                devicePolicyReactionItem.setWlanSsid(policy.getReactions().getWlanSsid());
            }
            // Preferences get the same phone type as the reaction item.
            new MobileSecurityPreferences(context).setPhoneType(policy.getReactions().getPhoneType());
        }
        devicePolicyReactionItem.saveDevicePolicyReactionItem();

    }

}
