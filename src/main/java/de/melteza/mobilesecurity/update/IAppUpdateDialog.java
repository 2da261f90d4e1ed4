package de.melteza.mobilesecurity.update;

/**
 * This interface is required for the communication with the UI-thread while
 * downloading a new app version.
 */
public interface IAppUpdateDialog {
    /**
     * Called on the main thread with a negative resultCode on failure, or a non-negative one when
     * the package file is in targetDir.
     */
    void installApk(Integer resultCode, String targetDir);
}
