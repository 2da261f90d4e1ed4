package de.melteza.mobilesecurity.webprotection;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;
import de.melteza.util.URLExtractor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * This is used to catch accessibility events. This allows us to get the URL
 * contents from the accessibility service.
 */
public class GdAccessibilityService extends AccessibilityService {

    private static final String EDIT_TEXT = "android.widget.EditText";
    private static final String TEXT_VIEW = "android.widget.TextView";
    private static final String LINEAR_LAYOUT = "android.widget.LinearLayout";

    public static final int MINIMUM_REPORT_CYCLE = 50;
    /**
     * Tracks whether the system currently has this service connected. It is set on connect and
     * rebind, and cleared on interrupt, unbind and destroy.
     */
    private static boolean run = false;

    /**
     * Maps a browser package to the event types treated as a page load for that browser. A package
     * missing here has no entry to look up in onAccessibilityEvent.
     */
    private static HashMap<String, ArrayList<Integer>> loadIndicator = new HashMap<>();
    /**
     * Maps a browser package to the short browser name passed to observers.
     */
    private static HashMap<String, String> browserTag = new HashMap<>();
    /**
     * Observers are held statically and never removed, so they outlive the service instance.
     */
    private static ArrayList<WebAddressObserver> listOfWebAddressObserver = new ArrayList<>();

    private CharSequence enteredUrl = "";
    private CharSequence recentlyCheckedUrl = "";

    static {
        browserTag.put("com.android.browser", "System");
        browserTag.put("com.google.android.browser", "System");
        browserTag.put("com.android.chrome", "Chrome");
        browserTag.put("com.sec.android.app.sbrowser", "Samsung");
        browserTag.put("org.mozilla.firefox", "Firefox");
        browserTag.put("com.opera.browser", "Opera");
        browserTag.put("com.htc.sense.browser", "HTC");

        loadIndicator.put("com.android.browser", new ArrayList<>(Collections.singletonList(2048)));
        loadIndicator.put("com.google.android.browser", new ArrayList<>(Collections.singletonList(2048)));
        loadIndicator.put("com.android.chrome", new ArrayList<>(Collections.singletonList(2048)));
        loadIndicator.put("com.sec.android.app.sbrowser", new ArrayList<>(Collections.singletonList(2048)));
        loadIndicator.put("org.mozilla.firefox", new ArrayList<>(Collections.singletonList(2048)));
        loadIndicator.put("com.opera.browser", new ArrayList<>(Collections.singletonList(2048)));
        loadIndicator.put("com.htc.sense.browser", new ArrayList<>(Collections.singletonList(2048)));
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.debug("Creating GdAccessibilityService", getClass().getName());
    }

    private static boolean isRunning() {
        return run;
    }

    public static void addWebAddressObverver(WebAddressObserver webAddressObserver) {
        listOfWebAddressObserver.add(webAddressObserver);
    }

    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        return super.onKeyEvent(event);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private Set<String> getUrlsFromAccessibilityNode(AccessibilityNodeInfo rootInActiveWindow) {
        if (rootInActiveWindow == null) {
            return new HashSet<>();
        }

        List<AccessibilityNodeInfo> siblings = new ArrayList<>();
        siblings.add(rootInActiveWindow);
        // Breadth-first walk: the list grows while it is iterated, so the loop bound is re-read on
        // every pass and each child is visited after its parent. Null children are never added.
        for (int j = 0; j < siblings.size(); j++) {
            if (siblings.get(j) != null) {
                for (int i = 0; i < siblings.get(j).getChildCount(); i++) {
                    AccessibilityNodeInfo child = siblings.get(j).getChild(i);
                    if (child != null) {
                        siblings.add(child);
                    }
                }
            }
        }

        Set<String> candidateUrls = new HashSet<>();

        // Every collected node is recycled after inspection, including the root passed in, so
        // callers must not use that node after this returns.
        for (AccessibilityNodeInfo node : siblings) {
            if (node != null) {
                String possibleUrl;
                if (node.getText() != null) {
                    if (node.getClassName().toString().equalsIgnoreCase(EDIT_TEXT)) {
                        possibleUrl = node.getText().toString();

                        List<String> urls = URLExtractor.extractUrls(possibleUrl);
                        candidateUrls.addAll(urls);

                    } else if (node.getClassName().toString().equalsIgnoreCase(TEXT_VIEW)) {
                        // TextView text is trusted only for browsers whose address bar is a
                        // TextView with a known view id. Matching on the view id relies on
                        // FLAG_REPORT_VIEW_IDS being set in onServiceConnected.
                        if (node.getPackageName() != null && node.getPackageName().equals("org.mozilla.firefox")) {
                            if (node.getViewIdResourceName() != null && node.getViewIdResourceName().contains("url_edit_text")) {
                                possibleUrl = node.getText().toString();
                                List<String> urls = URLExtractor.extractUrls(possibleUrl);
                                candidateUrls.addAll(urls);
                            }
                        } else if (node.getPackageName() != null && node.getPackageName().equals("com.android.chrome")) {
                            if (node.getViewIdResourceName() != null && node.getViewIdResourceName().contains("url_bar")) {
                                possibleUrl = node.getText().toString();
                                List<String> urls = URLExtractor.extractUrls(possibleUrl);
                                candidateUrls.addAll(urls);
                            }
                        }
                    }
                } else if (node.getClassName() != null && node.getClassName().toString().equalsIgnoreCase(LINEAR_LAYOUT)) {
                    if (node.getPackageName() != null && node.getPackageName().equals("org.mozilla.firefox")) {
                        if (!TextUtils.isEmpty(node.getContentDescription())) {
                            possibleUrl = node.getContentDescription().toString();
                            List<String> urls = URLExtractor.extractUrls(possibleUrl);
                            candidateUrls.addAll(urls);
                        }
                    }
                }
                node.recycle();
            }
        }
        return candidateUrls;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent accessibilityEvent) {

        if (accessibilityEvent.getPackageName() != null) {
            final String checkPackage = (accessibilityEvent.getPackageName() == null) ? "" : accessibilityEvent.getPackageName().toString();

            if (BrowserPackages.BROWSER_PACKAGES.contains(checkPackage)) {
                Log.debug(String.format("Accessibility event %1s for the browser package: %2s",
                        accessibilityEvent.toString(), checkPackage), getClass().getName());
                String eventType = AccessibilityEvent.eventTypeToString(accessibilityEvent.getEventType());

                // Only window-type events are used to read the address bar. Other event types only
                // trigger the load check below.
                if (eventType.contains("WINDOW")) {
                    AccessibilityNodeInfo source = accessibilityEvent.getSource();
                    // Candidates come from a HashSet, so when several URLs are found the one
                    // chosen has no defined order. When none is found, the previous enteredUrl is
                    // kept.
                    List<String> url = new ArrayList<>(getUrlsFromAccessibilityNode(source));
                    if (!url.isEmpty()) {
                        enteredUrl = url.get(0);
                    }
                }
            }
            AccessibilityNodeInfo accessibilityNodeInfo = accessibilityEvent.getSource();
            int eventType = accessibilityEvent.getEventType();

            if (accessibilityNodeInfo != null) {
                String packageName = (accessibilityNodeInfo.getPackageName() == null) ? "" : accessibilityEvent.getPackageName().toString();
                if (BrowserPackages.BROWSER_PACKAGES.contains(packageName)) {
                    // Only event types listed in loadIndicator for this package count as a
                    // finished page load. The URL sent is the one captured by an earlier window
                    // event, not one read from this event.
                    if (loadIndicator.get(packageName).contains(eventType)) {
                        // A URL is reported only when it differs from the last reported one,
                        // ignoring a single trailing slash, and is not "about:blank". Recording it
                        // before notifying observers means repeated load events for the same page
                        // notify them only once.
                        if (!compareUrl(enteredUrl, recentlyCheckedUrl) && !enteredUrl.toString().equals("about:blank")) {
                            recentlyCheckedUrl = enteredUrl;

                            for (WebAddressObserver webAddressObserver : MyUtil.getEmptyIfNull(listOfWebAddressObserver)) {
                                webAddressObserver.onChange(browserTag.get(packageName), this.enteredUrl.toString());
                            }

                        }
                    }
                }

            }
        }

    }

    @Override
    public void onInterrupt() {
        Log.debug("Interrupting GdAccessibilityService", getClass().getName());
        run = false;
    }

    @Override
    public void onServiceConnected() {
        Log.debug("Connecting GdAccessibilityService", getClass().getName());

        // The base info must be set first. The 4.3 flags are then added to the info the system
        // returns, so they are not overwritten by a fresh object.
        setServiceInfo();
        // check for android 4.3's flag inclusion and enable it if possible
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            AccessibilityServiceInfo tempInfo = this.getServiceInfo();
            tempInfo.flags |= AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
            tempInfo.flags |= AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS;

            this.setServiceInfo(tempInfo);
        }
        run = true;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_MAIN);
        intentFilter.addCategory(Intent.CATEGORY_HOME);
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);

        MobileSecurityPreferences preferences = new MobileSecurityPreferences(this);
        preferences.setWaitingForUserToEnOrDisableAccessibilityService(false);

        // Pending app-protection activation is applied once the service connects. The wait flag is
        // cleared even when no activation was pending.
        if (preferences.isMMSEnabled() && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if(preferences.getWaitForAccessibilityService()) {
                preferences.setAppProtectionActivated(true);
            }
            preferences.setWaitForAccessibilityService(false);
        }
    }

    private void setServiceInfo() {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();

        info.eventTypes = AccessibilityEvent.TYPES_ALL_MASK;


        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;

        // The system delivers events of one type at most once per this many milliseconds.
        info.notificationTimeout = MINIMUM_REPORT_CYCLE;
        // An empty array, rather than null, is passed as the package filter. Browser filtering is
        // done in onAccessibilityEvent against BrowserPackages.
        info.packageNames = new String[0];

        setServiceInfo(info);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.debug("Unbinding GdAccessibilityService", getClass().getName());
        run = false;
        return super.onUnbind(intent);
    }

    @Override
    public void onRebind(Intent intent) {
        Log.debug("Rebinding GdAccessibilityService", getClass().getName());
        run = true;
        super.onRebind(intent);
    }

    @Override
    public void onDestroy() {
        MobileSecurityPreferences preferences = new MobileSecurityPreferences(getApplicationContext());
        Log.debug("Destroying GdAccessibilityService while web protection is: " + preferences.isWebshieldActivated(), getClass().getName());
        run = false;
        // Web protection that was active when the service died is marked as waiting for
        // accessibility, so it can resume when the service reconnects.
        preferences.setWaitingForUserToEnOrDisableAccessibilityService(preferences.isWebshieldActivated());

        super.onDestroy();

    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.debug("Removing task from GdAccessibilityService", getClass().getName());
        super.onTaskRemoved(rootIntent);
    }

    public static boolean isAccessibilityEnabled(Context context) {
        String PACKAGE_NAME = context.getPackageName();
        String ACCESSIBILITY_SERVICE_NAME = PACKAGE_NAME + "/" + GdAccessibilityService.class.getName();

        try {
            AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (accessibilityManager != null) {
                List<AccessibilityServiceInfo> runningServices = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
                // Some platforms list the service id with the class name relative to the package,
                // for example "pkg/.webprotection.GdAccessibilityService". This builds that short
                // form from the full one.
                String idShort = ACCESSIBILITY_SERVICE_NAME.replace("/" + PACKAGE_NAME, "/");

                for (AccessibilityServiceInfo service : runningServices) {
                    if (ACCESSIBILITY_SERVICE_NAME.equals(service.getId()) || idShort.equals(service.getId())) {
                        // Being listed as enabled is not enough. The result still depends on
                        // whether the service has actually connected.
                        return isRunning();
                    }
                }
            }
        } catch (SecurityException e) {
            MyUtil.handleSecurityException(context, e.getMessage());
        }

        return isRunning();
    }

    /**
     * Is this accessibility service enabled in settings?
     *
     * @param context the context to test within
     * @return whether accessibility permissions have been granted in Settings
     */
    public static boolean isEnabled(Context context) {
        String MSA_PACKAGE_NAME = context.getPackageName();
        String LIGHTFLOW_ACCESSIBILITY_SERVICE = MSA_PACKAGE_NAME + "/" + GdAccessibilityService.class.getName();

        // Defaults to 0 (disabled) when the setting does not exist.
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);

        } catch (Settings.SettingNotFoundException e) {
            Log.error("Error finding setting, default accessibility to not found: " + e.getMessage(), GdAccessibilityService.class.getName());
        }

        TextUtils.SimpleStringSplitter mStringColonSplitter =
                new TextUtils.SimpleStringSplitter(':');

        // The colon-separated service list is checked only when global accessibility is switched
        // on. Otherwise, and when no entry matches, the result falls back to the manager check.
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);

            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessabilityService = mStringColonSplitter.next();

                    if (accessabilityService.equalsIgnoreCase(LIGHTFLOW_ACCESSIBILITY_SERVICE)) {

                        return true;
                    }
                }
            }
        } else {

            return isAccessibilityEnabled(context);
        }

        return isAccessibilityEnabled(context);
    }

    /**
     * Treats two URLs as equal when they differ only by one trailing slash on either side. For
     * example, "a.com" and "a.com/" match, but "a.com" and "a.com//" do not.
     */
    private boolean compareUrl(CharSequence url1, CharSequence url2) {
        String s1 = url1.toString();
        String s2 = url2.toString();

        if (s1.equals(s2)) {
            return true;
        } else if (s1.concat("/").equals(s2)) {
            return true;
        } else if (s1.equals(s2.concat("/"))) {
            return true;
        }
        return false;
    }

}
