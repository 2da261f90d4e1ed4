/*
 * Holds the outcome of an update check: a status code, an optional manage-devices URL, the
 * app-store flag and a minimum SDK level. All are set once in the constructor and only read
 * afterwards.
 */
package de.melteza.um.update;

public class AppUpdateResult
{
    private int serverStatus;
    private String manageDevicesUrl;
    private boolean isShowAppStore;
    /**
     * Application passes Integer.MAX_VALUE here except when it has found an update.
     */
    private int minSdk;

    public AppUpdateResult(int serverStatus, String manageDevicesUrl, boolean isShowAppStore, int minSdk)
    {
        this.minSdk = minSdk;
        this.serverStatus = serverStatus;
        this.manageDevicesUrl = manageDevicesUrl;
        this.isShowAppStore = isShowAppStore;
    }

    public int getServerStatus()
    {
        return serverStatus;
    }

    public String getManageDevicesUrl()
    {
        return manageDevicesUrl;
    }

    public boolean isShowAppStore()
    {
        return isShowAppStore;
    }

    public int getMinSdk()
    {
        return minSdk;
    }
}
