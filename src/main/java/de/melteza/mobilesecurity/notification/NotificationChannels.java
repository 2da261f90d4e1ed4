/*
 * Registers the app's notification channel groups and channels with the system NotificationManager
 * on Android O and later. create first builds a group for each ChannelGroup constant, then a
 * channel for each Channel constant. Groups come first so that the group keys the channels point
 * at are already registered. Each pass reads what the manager already holds and submits only items
 * not equal to an existing one. Re-submitting an existing id is allowed by the platform and keeps
 * user-chosen settings, so create can run on every start.
 */
package de.melteza.mobilesecurity.notification;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import de.melteza.mobile.buildconfig.DefaultBuildVersionAccessor;
import de.melteza.mobile.debug.DebugPackage;
import de.melteza.mobilesecurity2.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@TargetApi(Build.VERSION_CODES.O)
public class NotificationChannels {
    /**
     * Every read and write of groups and channels goes through this manager.
     */
    private final NotificationManager manager;

    NotificationChannels(NotificationManager manager) {
        this.manager = manager;
    }

    void create(Context context, DefaultBuildVersionAccessor buildVersionAccessor) {
        // Below API 26 channels do not exist, so create returns without calling any channel method
        // on the manager.
        if (buildVersionAccessor.getBuildVersionCode() < Build.VERSION_CODES.O) {
            return;
        }
        createChannelGroups(context);
        createChannels(context);
    }

    private void createChannels(Context context) {
        final Set<NotificationChannel> channels = new HashSet<>();
        // Copied into a HashSet so each contains check below is a hash lookup, not a list scan.
        final Set<NotificationChannel> existingChannels = new HashSet<>(manager.getNotificationChannels());
        for (Channel channelInfo : Channel.values()) {
            // The QUALITY_ASSURANCE channel is built only when the debug package is installed; for
            // any other channel this check is false.
            if (shouldNotCreateDebugChannel(context, channelInfo)) {
                continue;
            }
            NotificationChannel channel = getChannel(context, channelInfo);
            // The match uses NotificationChannel equality, so a stored channel that differs in any
            // compared field counts as missing and is submitted again under the same id.
            if (!existingChannels.contains(channel)) {
                channels.add(channel);
            }
        }
        // Called even when the list is empty; the set has already merged equal channels into one
        // entry.
        manager.createNotificationChannels(new ArrayList<>(channels));
    }

    private boolean shouldNotCreateDebugChannel(Context context, Channel channelInfo) {
        return channelInfo.getKey().equals(Channel.QUALITY_ASSURANCE.getKey()) && !DebugPackage.create(context).isInstalled();
    }

    private NotificationChannel getChannel(Context context, Channel channelInfo) {
        final String appNamePlaceholder = context.getString(R.string._app_name_placeholder);
        final String appName = context.getString(R.string._app_name);
        final String channelKey = channelInfo.getKey();
        final String channelName = context.getString(channelInfo.getTitleResource());
        // Only the description has the app-name placeholder replaced with the real app name; the
        // title is used exactly as the resource gives it.
        final String description = context.getString(channelInfo.getDescriptionResource()).replace(appNamePlaceholder, appName);
        int importance = channelInfo.getImportance();
        final NotificationChannel channel = new NotificationChannel(channelKey, channelName, importance);
        channel.setDescription(description);
        // Badges follow importance: a channel at IMPORTANCE_DEFAULT or higher shows one, and a
        // low-importance channel does not.
        channel.setShowBadge(shouldShowBadge(importance));
        // Links the channel to a group id, which createChannelGroups registered just before.
        channel.setGroup(channelInfo.getChannelGroupKey());
        return channel;
    }

    private void createChannelGroups(Context context) {
        final Set<NotificationChannelGroup> channelGroups = new HashSet<>();
        final Set<NotificationChannelGroup> existingChannelGroups = new HashSet<>(manager.getNotificationChannelGroups());
        for (ChannelGroup channelGroupInfo : ChannelGroup.values()) {
            NotificationChannelGroup channelGroup = getChannelGroup(context, channelGroupInfo);
            // As with channels, a group is skipped only when an equal group already exists; a
            // changed name makes it unequal, so it is sent again.
            if (!existingChannelGroups.contains(channelGroup)) {
                channelGroups.add(channelGroup);
            }
        }
        // Submits every new or changed group in one call, and also makes the call when nothing
        // changed.
        manager.createNotificationChannelGroups(new ArrayList<>(channelGroups));
    }

    private NotificationChannelGroup getChannelGroup(Context context, ChannelGroup channelGroupInfo) {
        return new NotificationChannelGroup(
                channelGroupInfo.getKey(),
                context.getString(channelGroupInfo.getNameResource()));
    }

    /**
     * IMPORTANCE_DEFAULT is 3, so importance 3 or 4 yields true and importance 2 yields false.
     */
    private boolean shouldShowBadge(int importance) {
        return importance >= NotificationManager.IMPORTANCE_DEFAULT;
    }
}
