/*
 * Defines the fixed set of Android notification channels, each pairing a string key with title and
 * description string resources, an importance level and an optional group. Notifications reads the
 * keys when it is initialized to tag every notification type, and the getters expose the values
 * needed to build a channel. The class targets API 26, the level where channels exist, so its
 * values are only meant for use from that level on.
 */
package de.melteza.mobilesecurity.notification;

import android.annotation.TargetApi;
import android.app.NotificationManager;
import android.os.Build;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import de.melteza.mobilesecurity2.R;

/**
 * This enum represents notification channels. It contains the key, title, description, importance
 * and group of each notification channel.
 */
@TargetApi(Build.VERSION_CODES.O)
public enum Channel {

    /**
     * Low importance shows without sound; this ongoing device status channel also carries the MDM
     * notifications listed in Notifications.
     */
    DEVICE_STATUS(
            "channel_device_status",
            R.string.notification_channel_device_status_title,
            R.string.notification_channel_device_status_description,
            NotificationManager.IMPORTANCE_LOW,
            ChannelGroup.STATUS
    ),
    /**
     * Notification channel for standard scans initiated by the user.
     */
    SCAN(
            "scan",
            R.string.notification_channel_scan_title,
            R.string.notification_channel_scan_description,
            NotificationManager.IMPORTANCE_LOW,
            ChannelGroup.SCAN
    ),
    /**
     * Notification channel for scan results.
     */
    SCAN_RESULT(
            "scan_result",
            R.string.notification_channel_scan_result_title,
            R.string.notification_channel_scan_result_description,
            NotificationManager.IMPORTANCE_HIGH,
            ChannelGroup.SCAN

    ),
    /**
     * Default importance lets signature updates make a sound; it shares the UPDATE group with
     * APP_UPDATE.
     */
    SIGNATURES_UPDATE(
            "channel_signatures_update",
            R.string.notification_channel_signatures_update_title,
            R.string.notification_channel_signatures_update_description,
            NotificationManager.IMPORTANCE_DEFAULT,
            ChannelGroup.UPDATE
    ),
    /**
     * The only channel built with a null group, so getChannelGroupKey returns null for it.
     */
    QUALITY_ASSURANCE(
            "channel_quality_assurance",
            R.string.notification_channel_quality_assurance_title,
            R.string.notification_channel_quality_assurance_description,
            NotificationManager.IMPORTANCE_DEFAULT,
            null
    ),
    MISSING_PERMISSION(
            "channel_missing_permission",
            R.string.notification_channel_missing_permission_title,
            R.string.notification_channel_missing_permission_description,
            NotificationManager.IMPORTANCE_DEFAULT,
            ChannelGroup.PERMISSION
    ),
    APP_UPDATE(
            "channel_app_update",
            R.string.notification_channel_app_update_title,
            R.string.notification_channel_app_update_description,
            NotificationManager.IMPORTANCE_DEFAULT,
            ChannelGroup.UPDATE
    );

    /**
     * Notifications stores this key as each type's channel, so it must match the id the channel is
     * registered under or posts to it find no channel.
     */
    private final String key;
    private final int titleResource;
    private final int descriptionResource;
    private final int importance;
    private final ChannelGroup channelGroup;

    Channel(String key, @StringRes int titleResource, @StringRes int descriptionResource, int importance,
            @Nullable ChannelGroup channelGroup) {
        this.key = key;
        this.titleResource = titleResource;
        this.descriptionResource = descriptionResource;
        this.importance = importance;
        this.channelGroup = channelGroup;
    }
    
    /**
     * Returns null instead of dereferencing a missing group, as for QUALITY_ASSURANCE; callers
     * must accept a null group key.
     */
    public String getChannelGroupKey() {
        if (channelGroup == null) {
            return null;
        }
        return channelGroup.getKey();
    }

    public int getTitleResource() {
        return titleResource;
    }

    public int getDescriptionResource() {
        return descriptionResource;
    }

    public int getImportance() {
        return importance;
    }

    public String getKey() {
        return key;
    }
}
