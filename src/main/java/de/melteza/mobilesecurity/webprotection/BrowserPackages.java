/*
 * Holds shared constants naming supported browsers: short tags, package names and main activity
 * class names, plus a list of browser packages. Fields of an interface are implicitly public,
 * static and final.
 */
package de.melteza.mobilesecurity.webprotection;

import java.util.ArrayList;
import java.util.Arrays;

public interface BrowserPackages {

	/**
	 * Tags prefix queued URLs as tag::url; UrlChecker matches them with startsWith to pick which
	 * browser to send to a blank page.
	 */
	String CHROME_TAG = "Chrome";
	String NEW_CHROME_TAG = "NewChrome";
	String OPERA_TAG = "Opera";
	String STOCK_TAG = "System";
	String SAMSUNG_TAG = "Samsung";
	String HTC_BROWSER_TAG = "HTC";
	String FIREFOX_TAG = "Firefox";

	String HTC_BROWSER_PACKAGE = "com.htc.sense.browser";
	String HTC_BROWSER_CLASS = HTC_BROWSER_PACKAGE + ".BrowserActivity";

	String SAMSUNG_BROWSER_PACKAGE = "com.sec.android.app.sbrowser";
	String SAMSUNG_BROWSER_CLASS = SAMSUNG_BROWSER_PACKAGE + ".SBrowserMainActivity";

	String CHROME_PACKAGE = "com.android.chrome";
	String CHROME_BROWSER_CLASS = CHROME_PACKAGE + ".Main";
	String CHROME_BROWSER_CLASS_2 = "com.google.android.apps.chrome.Main";

	String OPERA_PACKAGE = "com.opera.browser";
	String OPERA_BROWSER_CLASS = "com.opera.Opera";

	String STOCK_PACKAGE = "com.android.browser";
	String STOCK_BROWSER_CLASS = STOCK_PACKAGE + ".BrowserActivity";
	/**
	 * Same string as STOCK_BROWSER_CLASS.
	 */
	String STOCK_BROWSER_CLASS_2 = "com.android.browser" + ".BrowserActivity";

	String FIREFOX_PACKAGE = "org.mozilla.firefox";

	/**
	 * Final only fixes the reference; the list itself stays mutable and is shared by every user.
	 */
	ArrayList<String> BROWSER_PACKAGES = new ArrayList<String>(Arrays.asList(
			"com.android.browser",      // AOSP
			"com.google.android.browser",
			"com.sec.android.app.sbrowser", // Samsung
			"com.android.chrome",       // Google Chrome
			"org.mozilla.firefox",      // Firefox
			"com.opera.browser",        // Opera
			"com.htc.sense.browser"));     //htc

}
