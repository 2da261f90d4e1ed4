/*
 * Maps each notification type to the numeric id it is posted under and the key of the Channel it
 * belongs to, with keys read from Channel when this enum is initialized. NotificationFactory
 * copies both values onto every notification it builds, so this table decides which posts replace
 * one another.
 */
package de.melteza.mobilesecurity.notification;

/**
 * Enum of notifications, each with its notification id and channel key.
 */

public enum Notifications {
    /**
     * The task icon uses a large id no other type shares, so no other post replaces it.
     */
    TASK_ICON(416891, Channel.DEVICE_STATUS.getKey()),
    /**
     * Every scan outcome from DEVICE_CLEAN to SIGNATURES_MISSING uses id 1, so posting one
     * replaces whichever of them is showing.
     */
    DEVICE_CLEAN(1, Channel.SCAN.getKey()),
    DEVICE_INFECTED(1, Channel.SCAN_RESULT.getKey()),
    SCAN_CANCELED(1, Channel.SCAN.getKey()),
    SCAN_MEMORY_ERROR(1, Channel.SCAN.getKey()),
    SCAN_CONNECTION_ERROR(1, Channel.SCAN.getKey()),
    SCAN_CALCULATION_ERROR(1, Channel.SCAN.getKey()),
    SCAN_IO_ERROR(1, Channel.SCAN.getKey()),
    SCAN_INIT_ERROR(1, Channel.SCAN.getKey()),
    SCAN_GENERAL_EXCEPTION(1, Channel.SCAN.getKey()),
    SCAN_PERMISSION_NOT_GRANTED(1, Channel.SCAN.getKey()),
    SIGNATURES_MISSING(1, Channel.SCAN.getKey()),
    FEATURE_PERMISSION_NOT_GRANTED(7, Channel.MISSING_PERMISSION.getKey()),
    /**
     * Used to notify the user that signatures were updated.
     */
    SIGNATURES_UPDATED(2, Channel.SIGNATURES_UPDATE.getKey()),
    QA_SIGNATURES_UPDATE(3, Channel.QUALITY_ASSURANCE.getKey()),
    APP_UPDATE_AVAILABLE(4, Channel.APP_UPDATE.getKey()),
    MDM_SERVER_ERROR(5, Channel.DEVICE_STATUS.getKey()),
    /**
     * MDM_UNBLOCK_SUCCESS, MDM_UNBLOCK_ERROR and MDM_FILE_DELETED share id 6 and replace one
     * another the same way.
     */
    MDM_UNBLOCK_SUCCESS(6, Channel.DEVICE_STATUS.getKey()),
    MDM_UNBLOCK_ERROR(6, Channel.DEVICE_STATUS.getKey()),
    MDM_FILE_DELETED(6, Channel.DEVICE_STATUS.getKey()),
    MDM_UNREGISTRATION_FAILED(7, Channel.DEVICE_STATUS.getKey()),
    MDM_REGISTRATION_FAILED(8, Channel.DEVICE_STATUS.getKey());

    public final int id;
    public final String channel;

    Notifications(int id, String channel) {
        this.id = id;
        this.channel = channel;
    }
}
