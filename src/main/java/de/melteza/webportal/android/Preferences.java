/*
 * Typed getters and setters over the app's default SharedPreferences for the web portal: address,
 * credentials, token, access key, enabled flag, last sync time and sync interval. Every key name
 * comes from a string resource, so the Context is kept to resolve the key on each call. Writes use
 * apply, which updates memory at once and saves to disk asynchronously.
 */
package de.melteza.webportal.android;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import de.melteza.mobilesecurity.R;

public class Preferences {

    private SharedPreferences mPrefs;
    private Context mContext;

    public Preferences(Context context) {
        mContext = context;
        mPrefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Falls back to a resource-defined default address when none has been stored.
     */
    public String getWebPortalAddress() {
        return mPrefs.getString(mContext.getString(R.string.web_portal_address_key),
                mContext.getString(R.string.web_portal_default_value));
    }

    public void setWebPortalAddress(String value) {
        mPrefs.edit().putString(mContext.getString(R.string.web_portal_address_key), value).apply();
    }

    /**
     * Username, password, token and access key return the empty string when unset, so callers test
     * for emptiness; RegisterFragment checks isEmpty on the access key to decide whether to
     * activate first.
     */
    public String getWebPortalUsername() {
        return mPrefs.getString(mContext.getString(R.string.web_portal_username_key), "");
    }

    public void setWebPortalUsername(String value) {
        mPrefs.edit().putString(mContext.getString(R.string.web_portal_username_key), value).apply();
    }

    public String getWebPortalPassword() {
        return mPrefs.getString(mContext.getString(R.string.web_portal_password_key), "");
    }

    public void setWebPortalPassword(String value) {
        mPrefs.edit().putString(mContext.getString(R.string.web_portal_password_key), value).apply();
    }

    public void setWebPortalToken(String value){
        mPrefs.edit().putString(mContext.getString(R.string.web_portal_token), value).apply();
    }

    public String getWebPortalToken(){
        return mPrefs.getString(mContext.getString(R.string.web_portal_token), "");
    }

    public void setWebPortalAccesskey(String value) {
        mPrefs.edit().putString(mContext.getString(R.string.web_portal_accesskey_key), value).apply();
    }

    public String getWebPortalAccessKey() {
        return mPrefs.getString(mContext.getString(R.string.web_portal_accesskey_key), "");
    }

    public boolean isWebPortalEnabled() {
        return mPrefs.getBoolean(mContext.getString(R.string.enable_web_portal_key), false);
    }

    public void setWebPortalEnabled(boolean enabled) {
        mPrefs.edit().putBoolean(mContext.getString(R.string.enable_web_portal_key), enabled).apply();
    }

    /**
     * A value of 0 means no sync has been recorded; RegisterFragment writes 0 after a successful
     * login.
     */
    public long getLastWebPortalSync() {
        return mPrefs.getLong(mContext.getString(R.string.web_portal_last_sync_key), 0);
    }

    public void setWebPortalLastSync(long timestamp) {
        mPrefs.edit().putLong(mContext.getString(R.string.web_portal_last_sync_key), timestamp).apply();
    }

    /**
     * The interval is stored as a string and parsed here. When unset it yields 15, and a
     * non-numeric stored value makes Long.parseLong throw NumberFormatException.
     */
    public long getWebPortalSyncInterval() {
        return Long.parseLong(mPrefs.getString(mContext.getString(R.string.web_portal_interval_key), "15"));
    }
}
