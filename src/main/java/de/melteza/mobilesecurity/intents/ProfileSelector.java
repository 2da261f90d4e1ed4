/*
 * Lets the user pick a profile from the profiles table in a single-choice dialog and switches to
 * it. onCreate shows the dialog, and onCreateDialog reads the table, filters rows by phone type,
 * labels them and preselects the current profile. Tapping an entry calls setProfile, which first
 * runs device policy reactions when MMS is enabled and then passes the profile to the mms
 * ProfileSelector. getProfileName builds the same label for a single id, and updateWidgetCaption
 * writes it to the profile widget.
 */
package de.melteza.mobilesecurity.intents;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.widget.RemoteViews;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.database.core.DatabaseHelper;
import de.melteza.mobilesecurity.mdm.DevicePolicy;
import de.melteza.mobilesecurity.mdm.DevicePolicyReactionItem;
import de.melteza.mobilesecurity.mms.ProfileWidgetProvider;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.Profile;
import de.melteza.mobilesecurity.mms.json.base.mdmsettings.policy.Reactions;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.ArrayList;

public class ProfileSelector extends GdActivity {
    private MobileSecurityPreferences mMobSecPreferences;
    /**
     * Dialog id for showDialog and onCreateDialog; any other id gives no dialog.
     */
    private static final int CHOOSE_PROFILE = 1;
    private AlertDialog chooseDialog;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_dialog);

        mMobSecPreferences = new MobileSecurityPreferences(this); // We need MobileSecurityPreferences later
        showDialog(CHOOSE_PROFILE);
    }

    // Applies the device policies for the chosen profile and then switches to it.
    public void setProfile(Context ctx, String newProfile) {
        // Policy reactions run only when MMS is enabled; the profile switch below runs either way
        // unless kidsguard configuration is in progress.
        if (mMobSecPreferences.isMMSEnabled()) {
            ArrayList<DevicePolicy> myDevicePolicies = DevicePolicy.getArrayListDevicePolicies(ctx);

            // The private profile turns the camera state off and disconnects from the wifi network
            // of every reaction item whose profile id matches the profile currently stored, which
            // is the one being left.
            if (newProfile.equalsIgnoreCase("Private")) {
                DevicePolicyReactionItem.setCameraState(ctx, false);
                for (DevicePolicy devicePolicy : myDevicePolicies) {
                    DevicePolicyReactionItem reactionItem = new DevicePolicyReactionItem(ctx);
                    reactionItem.loadDevicePolicyReactionItemFromDB(devicePolicy.getPolicyID());
                    if (mMobSecPreferences.getProfile().equals("" + reactionItem.getProfileId())) {
                        // disconnect wlan immediately:
                        MyUtil.disconnectFromWifi(ctx, reactionItem.getWlanSsid(),false);
                    }
                }
            } else {
                // First we check all DevicePolicies
                for (DevicePolicy devicePolicy : myDevicePolicies) {
                        devicePolicy.checkPolicy(2);
                        DevicePolicyReactionItem reactionItem = new DevicePolicyReactionItem(ctx);
                        reactionItem.loadDevicePolicyReactionItemFromDB(devicePolicy.getPolicyID());
                }
            }
        } //if(isMMSEnabled())
        // While kidsguard is being configured the switch is skipped, even though the policy
        // reactions above have already run.
        if (!mMobSecPreferences.isKidsguardConfiguring()) {
            // second switch to targetProfile
            de.melteza.mobilesecurity.mms.ProfileSelector ps = new de.melteza.mobilesecurity.mms.ProfileSelector(ctx);
            ps.apply(newProfile);
        }
    }

    @Override
    protected Dialog onCreateDialog(final int dialogId) {
        Dialog dialog;
        switch (dialogId) {
            case CHOOSE_PROFILE:
                // Opened under a tag and released under the same tag by DatabaseHelper.close
                // below.
                SQLiteDatabase db = DatabaseHelper.getDatabase(getApplicationContext(), "PS.onCreateDialog");
                Resources rscs = getApplicationContext().getResources();
                final ArrayList<String> profiles = new ArrayList<>();
                ArrayList<String> profileNames = new ArrayList<>();
                Cursor cur = db.rawQuery("SELECT profile, type, name FROM profiles", null);
                int profileColumn = cur.getColumnIndex("profile");
                int typeColumn    = cur.getColumnIndex("type");
                int nameColumn    = cur.getColumnIndex("name");
                int checked = 0, count = 0;
                if (cur != null) {
                    while (cur.moveToNext()) {
                        Integer type = cur.getInt(typeColumn);
                        String name = cur.getString(nameColumn);
                        // A null or empty name gives only the type text; otherwise " (name)"
                        // follows it. For example, a corporate row named Sales shows the
                        // corporate_profile string followed by " (Sales)", and rows of other types
                        // keep only the name part.
                        if(name == null || "".equals(name)) name = "";
                        else name = " (" + name + ")";
                        if(type == Profile.Types.PRIVATE) name = rscs.getString(R.string.default_profile) + name;
                        if(type == Profile.Types.CORPORATE) name = rscs.getString(R.string.corporate_profile) + name;

                        // && binds tighter than ||: if the phone type has the PRIVATE bit, every
                        // row is listed; otherwise only corporate rows are.
                        if(type == Profile.Types.CORPORATE && (mMobSecPreferences.getPhoneType() & Reactions.PhoneTypes.PRIVATE) == 0 ||
                                (mMobSecPreferences.getPhoneType() & Reactions.PhoneTypes.PRIVATE) != 0
                           ) {
                                profiles.add(cur.getString(profileColumn));
                                profileNames.add(name);
                                // checked becomes the position of the current profile among the
                                // rows listed so far, so the dialog opens with it selected;
                                // continue skips count++ for that row.
                                if (mMobSecPreferences.getProfile().equals(cur.getString(profileColumn))) {
                                    checked = count;
                                    continue;
                                }
                                count++;
                        }
                    } cur.close();
                }
                DatabaseHelper.close("PS.onCreateDialog");
                // Tapping an entry applies it at once and closes the activity, while OK, Cancel
                // and cancelling only close it without changing the profile.
                chooseDialog = new AlertDialog.Builder(this)
                        .setTitle(R.string.mdm_choose_profile_title)
                        .setSingleChoiceItems(profileNames.toArray(new String[profileNames.size()]), checked, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setProfile(getApplicationContext(), profiles.get(which));
                                finish();
                            }
                        })
                        .setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        })
                        .setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        })
                        .setOnCancelListener(new DialogInterface.OnCancelListener() {
                            @Override
                            public void onCancel(DialogInterface i) {
                                finish();
                            }
                        })
                        .create();
                // Outside taps don't dismiss it; back still cancels, which finishes the activity
                // through the cancel listener.
                chooseDialog.setCanceledOnTouchOutside(false);
                dialog = chooseDialog;
                break;
            default:
                dialog = null;
        }
        return dialog;
    }

    /**
     * Gets the name of a profile connected with an id, or the id itself if the profile is not found
     */
    public static String getProfileName(Context context, String profileId) {
        // Returns the id itself when no row matches; a matching row yields the same label format
        // as the choice dialog.
        SQLiteDatabase db = DatabaseHelper.getDatabase(context, "getProfileName");
        Resources rscs = context.getResources();
        Integer type = Profile.Types.PRIVATE;
        String name= "", pName = profileId;

        Cursor cursor = db.rawQuery("SELECT type, name FROM profiles WHERE profile = ?", new String[]{String.valueOf(profileId)});
        if(cursor != null) {
            if(cursor.moveToFirst()) {
                type = cursor.getInt(cursor.getColumnIndex("type"));
                name = cursor.getString(cursor.getColumnIndex("name"));
                if(TextUtils.isEmpty(name)) name = "";
                else name = " (" + name + ")";
                if(type == Profile.Types.PRIVATE) name = rscs.getString(R.string.default_profile) + name;
                if(type == Profile.Types.CORPORATE) {
                    name = rscs.getString(R.string.corporate_profile) + name;
                }
                pName = name;
            }
            cursor.close();
        }
        DatabaseHelper.close("getProfileName");
        return pName;
    }

    /**
     * Updates every widget of ProfileWidgetProvider, since updateAppWidget with a ComponentName
     * applies to all its instances, using the label of the stored profile.
     */
    public static void updateWidgetCaption(Context context, MobileSecurityPreferences mMobSecPreferences) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.profile_widget_provider);
        ComponentName watchWidget = new ComponentName(context, ProfileWidgetProvider.class);

        remoteViews.setTextViewText(R.id.current_profile, getProfileName(context, mMobSecPreferences.getProfile()));

        appWidgetManager.updateAppWidget(watchWidget, remoteViews);
    }
}
