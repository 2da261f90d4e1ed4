/*
 * Collects identifying attributes of the device and app once, at construction: the id from
 * MiiPreferences.getGuid, manufacturer plus model, the OS release, the app version name and the
 * system language. The InterfaceClientIdentifier getters return them, and allAttributesSet reports
 * whether every one is non-null and non-empty.
 */
package de.melteza.mobilesecurity.updateserver.util;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import de.melteza.mii.MiiPreferences;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.um.interfaces.InterfaceClientIdentifier;

public class ClientIdentifier implements InterfaceClientIdentifier
{

	private String osVersion = "default";
	private String locale;
	private String clientId;
	private String computerName;
	private String appVersion;

	public ClientIdentifier(Context context)
	{
		// With a null context every field except osVersion stays null, so allAttributesSet returns
		// false.
		if (context == null) {
			return;
		}
		MiiPreferences mii = MiiPreferences.getInstance(context);
		// Without a MiiPreferences instance the client id stays null, which also makes
		// allAttributesSet false.
		if (mii != null) {
			clientId = mii.getGuid(context);
		}
		this.computerName = Build.MANUFACTURER + " " + Build.MODEL;
		this.osVersion = Build.VERSION.RELEASE;

		MobileSecurityPreferences mobileSecurityPreferences = new MobileSecurityPreferences(context);
		this.appVersion = mobileSecurityPreferences.getVersionName();
		// Reads the language of the system-wide resources rather than the app's own configuration,
		// e.g. "de".
		this.locale = Resources.getSystem().getConfiguration().locale.getLanguage();
	}

	@Override
	public String getClientID()
	{
		return clientId;
	}

	@Override
	public String getComputerName()
	{
		return computerName;
	}

	@Override
	public String getOsVersion()
	{
		return osVersion;
	}

	@Override
	public String getAppVersion()
	{
		return appVersion;
	}

	@Override
	public String getLocale()
	{
		return locale;
	}

	@Override
	public boolean allAttributesSet()
	{
		return (getClientID() != null && !getClientID().isEmpty())
			   && (getComputerName() != null && !getComputerName().isEmpty())
			   && (getOsVersion() != null && !getOsVersion().isEmpty())
			   && (getAppVersion() != null && !getAppVersion().isEmpty())
			   && (getLocale() != null && !getLocale().isEmpty());
	}
}
