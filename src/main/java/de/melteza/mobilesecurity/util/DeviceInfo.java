/*
 * Reports platform and network details as strings: SDK level, release, netmask, DHCP server, first
 * DNS server, local IP and a Wi-Fi MAC address. When Wi-Fi is connected, addresses come from the
 * WifiManager's DHCP info as packed ints that intToIp converts. Otherwise the netmask and IP are
 * read from non-loopback network interfaces. Failures and unsupported cases give an empty string.
 */
package de.melteza.mobilesecurity.util;

import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import de.melteza.logging.Log;
import de.melteza.mii.MacUtils;

import java.net.InetAddress;
import java.net.InterfaceAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.ByteOrder;
import java.util.Enumeration;
import java.util.Iterator;

public class DeviceInfo
{
	/**
	 * Holds the application context, so no activity is retained. It stays null when the
	 * constructor gets a null context.
	 */
	Context m_context;

	public DeviceInfo(Context context)
	{
		if (context != null)
			m_context = context.getApplicationContext();
	}

	public int getPlatformId()
	{
		return Build.VERSION.SDK_INT;
	}

	public String getSystemVersion()
	{
		return Build.VERSION.RELEASE;
	}

	/**
	 * On little-endian devices the lowest byte is printed first, e.g. 0x0100A8C0 gives
	 * 192.168.0.1. On big-endian devices the highest byte is printed first.
	 */
	private String intToIp(int i)
	{
		if(ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN)) 
		{
			return ( i & 0xFF)+ "." +
					((i >> 8 ) & 0xFF) + "." +
					((i >> 16 ) & 0xFF) + "." +
					( i >> 24 & 0xFF) ;
		}
		else
		{
			return ( i >> 24 & 0xFF) + "." +
					((i >> 16 ) & 0xFF) + "." +
					((i >> 8 ) & 0xFF) + "." +
					( i & 0xFF) ;
		}
	}

	public String getNetMask()
	{
		try
		{			
			if (MyUtil.isConnectedViaWiFi(m_context))
			{
				WifiManager wifiManager = (WifiManager) m_context.getSystemService(Context.WIFI_SERVICE);
				DhcpInfo info = wifiManager.getDhcpInfo();
				int mask = info.netmask;
				return intToIp(mask);
			}
			else 
			{
				// NetworkInterface.getInterfaceAddresses exists only from Gingerbread (API 9) on.
				if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD)
				{
					return "";				
				}
				Enumeration<NetworkInterface> nDevices = NetworkInterface.getNetworkInterfaces();
				while (nDevices.hasMoreElements())
				{
					NetworkInterface e = nDevices.nextElement();
					if (e.isLoopback())
					{
						continue;
					}
					// Only the first address of the first non-loopback interface that has one is
					// used. Its prefix length decides the result, and later interfaces are not
					// examined.
					Iterator<InterfaceAddress> iter = e.getInterfaceAddresses().iterator();
					if( iter.hasNext() )
					{
						short l = iter.next().getNetworkPrefixLength();
						// Builds the bit mask in the byte layout that intToIp expects; for example
						// l=24 gives 255.255.255.0.
						int value = l >= 32 ? -1 : (l <= 0 ? 0 : -1 << (32 - l));
						// E.g. for l=24, 0xFFFFFF00 becomes 0x00FFFFFF, which the little-endian
						// branch of intToIp prints as 255.255.255.0.
						if (ByteOrder.nativeOrder().equals(ByteOrder.LITTLE_ENDIAN))
							value = Integer.reverseBytes(value);
						return intToIp(value);
					}
				}
			}
		} catch (SocketException e)
		{
			Log.error(e.toString(), this.getClass().getName());
		}
		return "";
	}

	public String getMacAddress(Context context) {
		String macAddr = MacUtils.getWifiMacLegacy(context, 1200);

		try {
			int tries = 0;
			// If the legacy result fails isValidMacAddress, the other lookup is retried up to
			// three times. An interruption ends the retries, and the last value read is returned
			// whether it is valid or not.
			while (!MacUtils.isValidMacAddress(macAddr) && tries < 3) {
				macAddr = MacUtils.getWifiMacAndroid6();
				tries++;
				// The pause follows every try, including the last, which adds up to 750 ms of
				// waiting.
				Thread.sleep(250);
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		return macAddr;
	}

	public String getDhcpServer()
	{
		if (MyUtil.isConnectedViaWiFi(m_context))
		{
			WifiManager wifiManager = (WifiManager) m_context.getSystemService(Context.WIFI_SERVICE);
			DhcpInfo info = wifiManager.getDhcpInfo();
			// Reads the DHCP server address, not a mask, and converts it with intToIp.
			int mask = info.serverAddress;
			return intToIp(mask);
		}
		return "";
	}

	public String getDNSServer()
	{
		if (MyUtil.isConnectedViaWiFi(m_context))
		{
			WifiManager wifiManager = (WifiManager) m_context.getSystemService(Context.WIFI_SERVICE);
			DhcpInfo info = wifiManager.getDhcpInfo();
			int mask = info.dns1;
			return intToIp(mask);
		}		
		return "";
	}

	public String getLocalIpAddress()
	{
        try
		{		
			// On Wi-Fi the DHCP-assigned address is used; other networks fall back to scanning the
			// interfaces.
			if (MyUtil.isConnectedViaWiFi(m_context.getApplicationContext()))
			{
				WifiManager wifiManager = (WifiManager) m_context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
				DhcpInfo info = wifiManager.getDhcpInfo();
				int mask = info.ipAddress;
				return intToIp(mask);
			}
			else
			{
				// Returns the first non-loopback address of any interface. No address family
				// filter is applied, so this can be an IPv6 address.
				for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();)
				{
					NetworkInterface intf = en.nextElement();
					for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();)
					{
						InetAddress inetAddress = enumIpAddr.nextElement();
						if (!inetAddress.isLoopbackAddress())
						{
							return inetAddress.getHostAddress().toString();
						}
					}
				}
			}
        } catch (SocketException ex)
		{
            Log.error(ex.toString(), this.getClass().getName());
        }
		// Reached when no address is found or after a SocketException.
		return "";
    }	
	
}
