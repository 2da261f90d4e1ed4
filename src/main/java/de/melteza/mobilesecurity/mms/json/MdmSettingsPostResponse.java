/*
 * Applies a server's MDM settings reply. It writes profile, anti-theft, call-filter, app, contact
 * and policy data through proxy classes, and for each section stores the ETag taken from one
 * combined ETag string. setETag must be called first, since every ETag lookup splits that string.
 * Afterwards it chooses a profile to apply: the first enabled profile on corporate devices,
 * otherwise the current profile unless it is Private, Toddler or Teenager. It ends by having
 * DevicePolicy check restrictions, either keeping those of such a profile or loading the policy
 * sent in the reply.
 */
package de.melteza.mobilesecurity.mms.json;

import android.content.Context;

import de.melteza.mobilesecurity.mdm.DevicePolicy;
import de.melteza.mobilesecurity.mms.ProfileSelector;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.AntiTheft;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.App;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.CallFilter;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.PostRequest;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.PostResponse;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.policy.Reactions;
import de.melteza.mobilesecurity.mms.json.settings.AntiTheftProxy;
import de.melteza.mobilesecurity.mms.json.settings.AppProxy;
import de.melteza.mobilesecurity.mms.json.settings.CallFilterProxy;
import de.melteza.mobilesecurity.mms.json.settings.ContactProxy;
import de.melteza.mobilesecurity.mms.json.settings.PolicyProxy;
import de.melteza.mobilesecurity.mms.json.settings.ProfileProxy;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

public class MdmSettingsPostResponse extends PostResponse {
    String eTag;

    public void persist(Context context) {

        MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);

        // Diagnostic log entry, written only when detailed logging is on, that records whether the
        // call-filter section was absent.
        if(mobileSecurityPreferences.getMMSLogDetails()) {
            boolean isCallfilterNull = (this.getCallFilter() == null);
            WatcherService.insertLogEntry(context, 41, "MMS persist() has been called but callfilter is: " + isCallfilterNull, true, 0);
        }

        // The profile ETag is stored only when profiles arrived, whereas the anti-theft and app
        // ETags below are stored even for a null or empty list.
        if (this.getProfile() != null) {
            (new ProfileProxy(context, this.getProfile())).write();

            mobileSecurityPreferences.setProfileETag(this.getETagFromCustomETag(MdmSettingsPostRequest.Types.PROFILE));
        }

        for (AntiTheft a : MyUtil.getEmptyIfNull(this.getAntiTheft())) {
            (new AntiTheftProxy(context, a)).write();
        }

        mobileSecurityPreferences.setAntitheftETag(this.getETagFromCustomETag(MdmSettingsPostRequest.Types.ANTI_THEFT));

        //check for the callfilter feature support
        if (this.getCallFilter() != null) {

            for (CallFilter c : this.getCallFilter()) {

                (new CallFilterProxy(context, c)).write();
            }

            mobileSecurityPreferences.setCallfilterETag(this.getETagFromCustomETag(MdmSettingsPostRequest.Types.CALL_FILTER));
        }

        for (App a : MyUtil.getEmptyIfNull(this.getApp())) {
            (new AppProxy(context, a)).write();
        }

        mobileSecurityPreferences.setApplockETag(this.getETagFromCustomETag(MdmSettingsPostRequest.Types.APP));

        (new ContactProxy(context, this.getContact())).write();

        mobileSecurityPreferences.setPrivacyETag(this.getETagFromCustomETag(PostRequest.Types.CONTACT));

        de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile corp_profile = null;

        // corp_profile stays null unless both policy and profiles were sent; with no enabled
        // profile, PolicyProxy receives a null profile.
        if (this.getPolicy() != null && this.getProfile() != null) {
            // get the first enabled profile
            for (Profile p : MyUtil.getEmptyIfNull(this.getProfile())) {
                if (p.getEnabled()) {
                    corp_profile = p;
                    break;
                }
            }

            PolicyProxy policy = new PolicyProxy(context, this.getPolicy(), corp_profile);
            policy.write(this.getETagFromCustomETag(MdmSettingsPostRequest.Types.POLICY));
        }

        MobileSecurityPreferences prefs = new MobileSecurityPreferences(context);
        String curProfile = prefs.getProfile();

        // On corporate devices the profile is switched and uninstall protection is turned on only
        // when an enabled profile was found; otherwise the profile stays as it is.
        if (prefs.getPhoneType() == Reactions.PhoneTypes.CORPORATE.intValue()) {
            // profile selection only for corporate devices

            if (corp_profile != null) {
                // enable the first enabled profile
                ProfileSelector selector = new ProfileSelector(context);
                String profileName = corp_profile.getId() + "";
                selector.apply(profileName);
                mobileSecurityPreferences.setUninstallProtectionEnabled(true);
            }
        } else {
            // Private, Toddler and Teenager are left untouched; any other current profile is
            // applied again after the writes above.
            if (!curProfile.equals("Private") && !curProfile.equals("Toddler") && !curProfile.equals("Teenager")) {

                // re-apply the current profile
                ProfileSelector selector = new ProfileSelector(context);
                selector.apply(curProfile);
            }
        }

        DevicePolicy policy = new DevicePolicy(context);

        // The same three profile names keep their current restrictions. Otherwise a policy sent in
        // the reply is loaded by its ID before the check; with neither, no check runs.
        if (curProfile.equals("Private") || curProfile.equals("Toddler") || curProfile.equals("Teenager")) {
            // keep current restrictions
            policy.checkPolicy(4);
        } else if (this.getPolicy() != null) {
            // load from corporate
            policy.loadPolicyFromDB(this.getPolicy().getId());
            policy.checkPolicy(2);
        }
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    /**
     * eTag is read as comma-separated id=value pairs, and this returns the text after the first
     * '=' of the first pair whose key equals id. For example, "1=abc,2=def" with id 2 gives "def",
     * and id 3 gives "". Entries without '=' are skipped, and spaces around a key prevent a match.
     */
    private String getETagFromCustomETag(int id) {
        String[] type_string = eTag.split(",");

        for (String s : type_string) {
            int i = s.indexOf("=");
            if (i != -1 && i < s.length()) {
                if (String.valueOf(id).equals(s.substring(0, i))) {
                    return s.substring(i + 1);
                }
            }
        }

        return "";
    }
}
