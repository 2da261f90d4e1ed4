package de.melteza.mobilesecurity.mms.json.settings;

import android.content.Context;

import de.melteza.mobilesecurity.mms.json.base.commonsettings.DeviceInfo;

/**
 * Proxy for reading device information
 */
public class DeviceInfoProxy {


    DeviceInfo deviceInfo;
    Context context;

    /**
     * @param context    {@link Context}
     * @param deviceInfo {@link DeviceInfo}
     */
    public DeviceInfoProxy(Context context, DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
        this.context = context;
    }

    /**
     * Reads device information from local context
     * @param context {@link Context}
     * @return {@link DeviceInfo}
     */
    public static DeviceInfo read(Context context) {
        DeviceInfo di = new DeviceInfo();
        // The platform-level DeviceInfo collects the network and system values; the JSON
        // DeviceInfo only carries them.
        de.melteza.mobilesecurity.util.DeviceInfo deviceInfo = new de.melteza.mobilesecurity.util.DeviceInfo(context);
        di.setDhcpServer(deviceInfo.getDhcpServer());
        di.setDnsServer(deviceInfo.getDNSServer());
        di.setIpv4(deviceInfo.getLocalIpAddress());
        // The MAC address getter takes the context again, unlike the other getters.
        di.setMacAddress(deviceInfo.getMacAddress(context));
        di.setNetMask(deviceInfo.getNetMask());
        di.setPlatformId(deviceInfo.getPlatformId());
        di.setSystemVersion(deviceInfo.getSystemVersion());
        return di;
    }

}
