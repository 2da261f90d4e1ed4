/*
 * Declares an empty final class with no fields or methods at all.
 */
package de.melteza.mobilesecurity.notification;

public final class NotificationChannels$$ExternalSyntheticApiModelOutline3 {}
