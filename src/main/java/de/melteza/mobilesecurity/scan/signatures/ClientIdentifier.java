/*
 * Describes this device and app to the update module through InterfaceClientIdentifier. The client
 * ID and app version come from the caller. The language, device name and OS release are read once
 * from the platform in the constructor, and the getters return these stored values.
 * allAttributesSet reports whether all five are usable.
 */
package de.melteza.mobilesecurity.scan.signatures;

import android.content.res.Resources;
import android.os.Build;

import de.melteza.um.interfaces.InterfaceClientIdentifier;

public class ClientIdentifier implements InterfaceClientIdentifier {
  private String clientId;
  private String computerName;
  private String osVersion;
  private String appVersion;
  private String locale;

  public ClientIdentifier(String clientID, String appVersion) {
    clientId = clientID;
    this.appVersion = appVersion;
    locale = getLanguageFromSystem();
    // Manufacturer and model joined by a single space.
    computerName = Build.MANUFACTURER + " " + Build.MODEL;
    osVersion = Build.VERSION.RELEASE;
  }

  @Override public String getClientID() {
    return clientId;
  }

  @Override public String getComputerName() {
    return computerName;
  }

  @Override public String getOsVersion() {
    return osVersion;
  }

  @Override public String getAppVersion() {
    return appVersion;
  }

  @Override public String getLocale() {
    return locale;
  }

  @Override public boolean allAttributesSet() {
    // Calls the getters, so an override of any getter counts here. A null or empty client ID or
    // app version passed to the constructor makes the result false.
    return getClientID() != null && !getClientID().isEmpty()
        && getComputerName() != null && !getComputerName().isEmpty()
        && getOsVersion() != null && !getOsVersion().isEmpty()
        && getAppVersion() != null && !getAppVersion().isEmpty()
        && getLocale() != null && !getLocale().isEmpty();
  }

  private String getLanguageFromSystem() {
    // Takes the language code, for example "en", of the first system locale rather than of the
    // app's own configuration.
    return Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage();
  }
}
