/*
 * Defines package names, launcher activity class names and short tags for the supported browsers,
 * plus a list of their packages. Interface fields are implicitly public static final, so every
 * implementer shares them as constants.
 */
package de.melteza.mobilesecurity.util;

import java.util.ArrayList;
import java.util.Arrays;

public interface BrowserPackages {
	String STOCK_PACKAGE = "com.android.browser";
	String GOOGLE_STOCK_PACKAGE = "com.google.android.browser";
	String STOCK_BROWSER_CLASS = "com.android.browser.BrowserActivity";
	String STOCK_BROWSER_CLASS_2 = "com.android.browser.BrowserActivity";
	String STOCK_TAG = "System";

    int CHROME_VERSION_WITH_TABS_OPTION = 51;
	String CHROME_PACKAGE = "com.android.chrome";
	String CHROME_BROWSER_CLASS = "com.android.chrome.Main";
    /**
     * Alternative Chrome entry activity, under the com.google package path.
     */
    String CHROME_BROWSER_CLASS_2 = "com.google.android.apps.chrome.Main";
	String CHROME_TAG = "Chrome";
    String NEW_CHROME_TAG = "NewChrome";

	String SAMSUNG_BROWSER_PACKAGE = "com.sec.android.app.sbrowser";
	String SAMSUNG_BROWSER_CLASS = "com.sec.android.app.sbrowser.SBrowserMainActivity";
	String SAMSUNG_TAG = "Samsung";

	String OPERA_PACKAGE = "com.opera.browser";
	String OPERA_BROWSER_CLASS = "com.opera.Opera";
	String OPERA_TAG = "Opera";

	String FIREFOX_PACKAGE = "org.mozilla.firefox";
	String FIREFOX_BROWSER_CLASS = "org.mozilla.firefox.App";
	String FIREFOX_TAG = "Firefox";

	String HTC_BROWSER_PACKAGE = "com.htc.sense.browser";
	String HTC_BROWSER_CLASS = "com.htc.sense.browser.BrowserActivity";
	String HTC_BROWSER_TAG = "HTC";

	/**
	 * Holds seven package constants, in this order: stock, Google stock, Samsung, Chrome, Firefox,
	 * Opera and HTC. Being an ArrayList, its contents can still be changed at runtime by any code.
	 */
	ArrayList<String> BROWSER_PACKAGES = new ArrayList<String>(Arrays.asList(STOCK_PACKAGE, GOOGLE_STOCK_PACKAGE,
			SAMSUNG_BROWSER_PACKAGE, CHROME_PACKAGE, FIREFOX_PACKAGE, OPERA_PACKAGE, HTC_BROWSER_PACKAGE));
}
