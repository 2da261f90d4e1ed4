/*
 * Holds one app's entry for the app lock: name, identifier, package string, icon, resolve info,
 * permission bits, lock and install modes, status and unlock time. Alongside sit int constants for
 * unlock durations, status values, grant states and ALLOW_* bit flags, which callers such as
 * DenyAppAccess test with a bitwise AND. The object only stores values and checks none of them.
 */
package de.melteza.mobilesecurity.activities.applock;

import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;

public class LockedApp {
    public static final int UNLOCK_TIME_15 = 15;
    public static final int UNLOCK_TIME_30 = 30;
    public static final int UNLOCK_TIME_60 = 60;
    public static final int UNLOCK_TIME_120 = 120;
    public static final int UNLOCK_TIME_240 = 240;



    public static int STAT_NORMAL = 0;
    public static int STAT_REQUEST_SENT = 1;

    /**
     * The groups below reuse 1, 2, 4 and 8, so a stored int means something only next to the group
     * its reader expects.
     */
    public static int ALLOWED = 1;
    public static int DENIED = 2;
    public static int REQUIRED = 4;

    public static int LOCKED = 8;
    public static int UNLOCKED = 4;
    public static int GRANTED = 1;
    public static int PROHIBITED = 2;

    /**
     * Single-bit flags that combine with OR: ALLOW_DENY | ALLOW_REQUEST = 4 | 16 = 20. Since 20 &
     * ALLOW_REQUEST is non-zero, that value enables the request button in DenyAppAccess.
     */
    public static int ALLOW_DENY = 1<<2;
    public static int ALLOW_GRANT = 1<<3;
    public static int ALLOW_REQUEST = 1<<4;
    public static int ALLOW_LOCK = 1<<0;
    public static int ALLOW_UNLOCK = 1<<1;

    private String packageUrl;
    private String identifier;
    private String name;
    private int permissions;
    private int lockMode;
    private int installMode;
    private int status;
    private Bitmap icon;
    private ResolveInfo info;
    /**
     * Starts at -1, which the first constructor keeps; only the second constructor or
     * setTimeUnlocked changes it.
     */
    private int timeUnlocked = -1;

    /**
     * Leaves timeUnlocked at -1. No argument is checked, so null strings, icon or info are stored
     * as given.
     */
    public LockedApp(String name, String identifier, String url, int permissions_, int lockMode_, int install_, int state_, Bitmap icon_, ResolveInfo info_
    ) {
        this.name = name;
        this.identifier = identifier;
        packageUrl = url;
        permissions = permissions_;
        lockMode = lockMode_;
        installMode = install_;
        status = state_;
        icon = icon_;
        info = info_;
    }

    /**
     * Same assignments as the first constructor, plus timeUnlocked.
     */
    public LockedApp(String name, String identifier, String url, int permissions_, int lockMode_, int install_, int state_, Bitmap icon_, ResolveInfo info_, int timeMinutesUnlocked_
    ) {
        this.name = name;
        this.identifier = identifier;
        packageUrl = url;
        permissions = permissions_;
        lockMode = lockMode_;
        installMode = install_;
        status = state_;
        icon = icon_;
        info = info_;
        timeUnlocked = timeMinutesUnlocked_;

    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public int getLockMode() {
        return lockMode;
    }

    public void setLockMode(int lockMode) {
        this.lockMode = lockMode;
    }

    public String getPackageUrl() {
        return packageUrl;
    }

    public void setPackageUrl(String packageUrl) {
        this.packageUrl = packageUrl;
    }

    public int getPermissions() {
        return permissions;
    }

    public void setPermissions(int permissions) {
        this.permissions = permissions;
    }

    public int getInstallMode() {
        return installMode;
    }

    public void setInstallMode(int installMode) {
        this.installMode = installMode;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public Bitmap getIcon() {
        return icon;
    }

    public void setIcon(Bitmap icon) {
        this.icon = icon;
    }

    public ResolveInfo getInfo() {
        return info;
    }

    public void setInfo(ResolveInfo info) {
        this.info = info;
    }

    /**
     * Returns -1 when no unlock time was ever set.
     */
    public int getTimeUnlocked() {
        return timeUnlocked;
    }

    public void setTimeUnlocked(int timeUnlocked) {
        this.timeUnlocked = timeUnlocked;
    }
}
