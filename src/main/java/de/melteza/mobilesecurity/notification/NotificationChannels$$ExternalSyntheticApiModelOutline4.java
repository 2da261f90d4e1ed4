/*
 * Offers a static helper that builds a NotificationChannelGroup from an id and a visible name.
 */
package de.melteza.mobilesecurity.notification;

import android.app.NotificationChannelGroup;

public final class NotificationChannels$$ExternalSyntheticApiModelOutline4 {
    public static NotificationChannelGroup m(String s, CharSequence sequence) {
        return new NotificationChannelGroup(s, sequence);
    }
}
