/*
 * Builds the common-settings upload from locally stored state. It reads every stored profile, then
 * reads that profile's scan, update, common and web settings by profile ID and bundles them into
 * one Item. It adds the stored name, client and device info, and the push registration ID from
 * preferences. CommonSettingsPostResponse.setMD5Hash also builds one of these to derive the stored
 * settings hash.
 */
package de.melteza.mobilesecurity.mms.json;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.mms.json.base.commonsettings.Item;
import de.melteza.mobilesecurity.mms.json.base.commonsettings.Profile;
import de.melteza.mobilesecurity.mms.json.base.commonsettings.PutRequest;
import de.melteza.mobilesecurity.mms.json.base.commonsettings.item.Common;
import de.melteza.mobilesecurity.mms.json.base.commonsettings.item.Scan;
import de.melteza.mobilesecurity.mms.json.base.commonsettings.item.Update;
import de.melteza.mobilesecurity.mms.json.base.commonsettings.item.Web;
import de.melteza.mobilesecurity.mms.json.settings.ClientInfoProxy;
import de.melteza.mobilesecurity.mms.json.settings.CommonProxy;
import de.melteza.mobilesecurity.mms.json.settings.DeviceInfoProxy;
import de.melteza.mobilesecurity.mms.json.settings.ProfileProxy;
import de.melteza.mobilesecurity.mms.json.settings.ScanProxy;
import de.melteza.mobilesecurity.mms.json.settings.UpdateProxy;
import de.melteza.mobilesecurity.mms.json.settings.WebProxy;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

import java.util.ArrayList;
import java.util.List;

public class CommonSettingsPutRequest extends PutRequest {
    public CommonSettingsPutRequest(Context context, MobileSecurityPreferences mobileSecurityPreferences) {
            {
            // Opened with the class name as tag and closed with the same tag at the end of the
            // constructor; every read happens between these two calls.
            SQLiteDatabase db = DatabaseHelper.getDatabase(context, this.getClass().getName());

            ArrayList<Profile> profiles = ProfileProxy.read(db);
            List<Item> items = new ArrayList<Item>();

            // One Item per stored profile; with no stored profiles the items list is empty but
            // still set on the request.
            for (Profile p : profiles) {
                Scan s = ScanProxy.read(db, p.getId() + "");
                Update u = UpdateProxy.read(db, p.getId() + "");
                Common c = CommonProxy.read(db, p.getId() + "");
                Web w = WebProxy.read(db, p.getId() + "");

                Item item = new Item();
                // The profile ID serves both as the lookup key above and as the item's profileId,
                // which is how CommonSettingsPostResponse keys these groups when writing them.
                item.withScan(s).withUpdate(u).withCommon(c).withWeb(w).withProfileId(p.getId());

                items.add(item);
            }

            this.withName(mobileSecurityPreferences.getMMSName()).withItems(items).withClientInfo(ClientInfoProxy.read(context));
            this.withDeviceInfo(DeviceInfoProxy.read(context));
            this.withGcmRegistrationId(mobileSecurityPreferences.getGcmRegistrationId());

            DatabaseHelper.close(this.getClass().getName());
        }
    }
}
