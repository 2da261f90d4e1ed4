/*
 * Applies a server's common-settings reply to the device. When both update credentials are
 * present, it decodes them with RC4 and hands them to preferences for encrypted storage, and it
 * updates the stored name and push sender. It then writes the profiles and each profile's scan,
 * web, update and common settings through proxy classes. The eTag field must be set with setETag
 * before persist runs, because persist stores it as the common-settings ETag. Last, it rebuilds a
 * CommonSettingsPutRequest from the data just written and stores the MD5 of its Gson JSON as the
 * settings hash.
 */
package de.melteza.mobilesecurity.mms.json;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.mms.json.base.commonsettings.Item;
import de.melteza.mobilesecurity.mms.json.base.commonsettings.PostResponse;
import de.melteza.mobilesecurity.mms.json.base.commonsettings.Profile;
import de.melteza.mobilesecurity.mms.json.base.commonsettings.UpdateCredential;
import de.melteza.mobilesecurity.mms.json.settings.CommonProxy;
import de.melteza.mobilesecurity.mms.json.settings.ProfileProxy;
import de.melteza.mobilesecurity.mms.json.settings.ScanProxy;
import de.melteza.mobilesecurity.mms.json.settings.UpdateProxy;
import de.melteza.mobilesecurity.mms.json.settings.WebProxy;
import de.melteza.mobilesecurity.util.GcmUtilities;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.um.utils.RC4Coding;

import java.util.ArrayList;
import java.util.List;

public class CommonSettingsPostResponse extends PostResponse {
    /**
     * Filled only by setETag, and persist saves whatever value it holds at that moment.
     */
    String eTag;

    public void persist(Context context, MobileSecurityPreferences mobileSecurityPreferences) {
        UpdateCredential updateCredential = this.getUpdateCredential();
        // Both user and password must be non-null, or nothing below runs: no settings are written,
        // and neither the ETag nor the hash changes; only a debug line is logged.
        if (updateCredential.getUser() != null && updateCredential.getPassword() != null) {
            mobileSecurityPreferences.setAndEncryptUsernameAndPassword(this.decodeRC4(updateCredential.getUser()), this.decodeRC4(updateCredential.getPassword()));

            String name = this.getName();
            if (!TextUtils.isEmpty(name)) {
                mobileSecurityPreferences.setMMSName(name);
            }

            this.getClientInfo();

            // When the sender ID changes, the stored registration ID is cleared before registering
            // again. For example, stored "A" and reply "B" clears the registration, stores "B" and
            // calls register; stored "B" and reply "B" skips the whole block.
            if (!mobileSecurityPreferences.getGcmSenderId().equals(this.getGcmSenderId())) {
                mobileSecurityPreferences.setGcmRegistrationId("");
                mobileSecurityPreferences.setGcmSenderId(this.getGcmSenderId());
                GcmUtilities gcmUtilities = new GcmUtilities();
                gcmUtilities.register(context);
            }

            List<Profile> profiles = this.getProfile();
            List<Item> items = this.getItems();

            // The handle is opened under the tag "CSPR.persist" and closed with the same tag after
            // the item loop, and the four setting writes in that loop use it.
            SQLiteDatabase database = DatabaseHelper.getDatabase(context, "CSPR.persist");

            List<de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile> newProfiles = new ArrayList<de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile>();

            // Each commonsettings profile is copied field by field into an mdmsettings Profile,
            // the type ProfileProxy takes; a null profile list writes an empty list.
            for (Profile p : MyUtil.getEmptyIfNull(profiles)) {
                //convert commonsettings profile to mdmsettings profile
                de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile plist = new de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile();
                plist.withEnabled(p.getEnabled());
                plist.withId(p.getId());
                plist.withName(p.getName());
                plist.withType(p.getType());

                if (plist.getEnabled()) {
                    long profileId = plist.getId();
                }

                newProfiles.add(plist);
            }

            (new ProfileProxy(context, newProfiles)).write();

            // Each item's four setting groups are stored under its profile ID as a string, the
            // same key CommonSettingsPutRequest uses to read them back; a null ID becomes the text
            // "null" through concatenation.
            for (Item p : MyUtil.getEmptyIfNull(items)) {
                Long profileId = p.getProfileId();

                (new ScanProxy(context, p.getScan())).write(database, profileId+"");
                (new WebProxy(context,  p.getWeb())).write(database, profileId+"");
                (new UpdateProxy(context, p.getUpdate())).write(database, profileId+"");
                (new CommonProxy(context, p.getCommon())).write(database, profileId+"");
            }

            DatabaseHelper.close("CSPR.persist");

            mobileSecurityPreferences.setMMSCommonSettingsETag(eTag);

            // Runs after every write above, so the hash is taken from the stored state a later put
            // request would carry.
            this.setMD5Hash(context, mobileSecurityPreferences);
        } else
            Log.debug("Invalid data received", this.getClass().getName());
    }

    public void setETag(String eTag) {
        this.eTag = eTag;
    }

    /**
     * The put request reads profiles and settings back from the database and preferences. It is
     * serialized with a default Gson, and the MD5 of that JSON is stored, so the hash follows any
     * change in the serialized request.
     */
    public void setMD5Hash(Context context, MobileSecurityPreferences mobileSecurityPreferences) {
        CommonSettingsPutRequest putRequest = new CommonSettingsPutRequest(context, mobileSecurityPreferences);

        GsonBuilder builder = new GsonBuilder();

        Gson gson = builder.create();

        String s = gson.toJson(putRequest, putRequest.getClass());

        mobileSecurityPreferences.setMMSCommonSettingsHash(MyUtil.md5(s));
    }

    private String encodeRC4(String textToEncrypt) {
        RC4Coding rc4 = new RC4Coding();
        return rc4.Encode(textToEncrypt, -1603027033);
    }

    /**
     * Decodes a received credential with RC4Coding, using the fixed numeric key that both RC4
     * helpers share.
     */
    private String decodeRC4(String textToDecrypt) {
        RC4Coding rc4 = new RC4Coding();
        return rc4.Decode(textToDecrypt, -1603027033);
    }
}
