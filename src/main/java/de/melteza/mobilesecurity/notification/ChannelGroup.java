/*
 * Lists the notification channel groups with a stable id key and a string resource for the visible
 * name; NotificationChannels registers one system group per constant.
 */
package de.melteza.mobilesecurity.notification;

import androidx.annotation.StringRes;

import de.melteza.mobilesecurity2.R;

enum ChannelGroup {
    /**
     * Keys act as system group ids, so renaming one registers a new group on devices that already
     * have the old one.
     */
    STATUS("channel_group_status", R.string.notification_channel_group_status),
    PERMISSION("channel_group_permission", R.string.notification_channel_group_permission),
    UPDATE("channel_group_update", R.string.notification_channel_group_update),
    SCAN("channel_group_scan", R.string.notification_channel_group_scan)
    ;

    private final String key;
    private final int nameResource;

    ChannelGroup(String key, @StringRes int nameResource) {
        this.key = key;
        this.nameResource = nameResource;
    }

    String getKey() {
        return key;
    }

    int getNameResource() {
        return nameResource;
    }
}
