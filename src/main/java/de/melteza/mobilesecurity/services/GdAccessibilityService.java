/*
 * Accessibility service that reads the address bar of known browsers and reports newly shown URLs
 * to registered WebAddressObserver instances. onAccessibilityEvent keeps window events from
 * browser packages and walks the source node tree with getUrlsFromAccessibilityNode. It takes one
 * URL from that walk and passes it to notifyWebAddressObservers only if it differs from the last
 * reported URL and is not on the ignore list. The running flag, the observer list and the
 * per-browser tables are static and shared by all callers. The lifecycle callbacks set and clear
 * the flag, and isAccessibilityEnabled and isEnabled fall back to it.
 */
package de.melteza.mobilesecurity.services;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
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
import de.melteza.mobilesecurity.webprotection.AccessibilityInfoActivity;
import de.melteza.mobilesecurity.webprotection.BrowserPackages;
import de.melteza.mobilesecurity.webprotection.WebAddressObserver;
import de.melteza.util.URLExtractor;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GdAccessibilityService extends AccessibilityService {
    /**
     * True from onServiceConnected or onRebind until onInterrupt, onUnbind or onDestroy; read
     * through isRunning.
     */
    private static boolean run;
    /**
     * Event types per browser package that mean a page has loaded. A package that passes the
     * BROWSER_PACKAGES check must have an entry here, because the lookup result is used without a
     * null check.
     */
    private static HashMap<String, ArrayList<Integer>> loadIndicator = new HashMap<>();
    /**
     * Short browser name handed to observers; a package without an entry gives them a null name.
     */
    private static HashMap<String, String> browserTag = new HashMap<>();
    /**
     * Observers appended by addWebAddressObverver and called for each newly reported URL.
     */
    private static ArrayList<WebAddressObserver> listOfWebAddressObserver = new ArrayList<>();
    /**
     * Last reported URL, compared through compareUrl so repeated content-change events for the
     * same page report it only once.
     */
    private CharSequence recentlyCheckedUrl = "";
    /**
     * Exact matches only; the empty entry also covers extractEnteredUrl finding no URL, so nothing
     * is reported then.
     */
    private String[] ignoreUrlList = {"about:blank", "http://", "https://", ""};

    /**
     * Passed as notificationTimeout, in milliseconds, to the service configuration.
     */
    public static final int MINIMUM_REPORT_CYCLE = 50;

    private static final String EDIT_TEXT = "android.widget.EditText";
    private static final String TEXT_VIEW = "android.widget.TextView";
    private static final String LINEAR_LAYOUT = "android.widget.LinearLayout";


    static {
        // Both tables use the same seven packages, and each load indicator is
        // TYPE_WINDOW_CONTENT_CHANGED alone.
        browserTag.put("com.android.browser", "System");
        browserTag.put("com.google.android.browser", "System");
        browserTag.put("com.android.chrome", "Chrome");
        browserTag.put("com.sec.android.app.sbrowser", "Samsung");
        browserTag.put("org.mozilla.firefox", "Firefox");
        browserTag.put("com.opera.browser", "Opera");
        browserTag.put("com.htc.sense.browser", "HTC");

        loadIndicator.put("com.android.browser", new ArrayList<>(Collections.singletonList(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)));
        loadIndicator.put("com.google.android.browser", new ArrayList<>(Collections.singletonList(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)));
        loadIndicator.put("com.android.chrome", new ArrayList<>(Collections.singletonList(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)));
        loadIndicator.put("com.sec.android.app.sbrowser", new ArrayList<>(Collections.singletonList(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)));
        loadIndicator.put("org.mozilla.firefox", new ArrayList<>(Collections.singletonList(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)));
        loadIndicator.put("com.opera.browser", new ArrayList<>(Collections.singletonList(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)));
        loadIndicator.put("com.htc.sense.browser", new ArrayList<>(Collections.singletonList(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED)));
    }

    /**
     * Started from a non-activity context, so FLAG_ACTIVITY_NEW_TASK is required; argRequest true
     * asks for the service.
     */
    public static void request(Context context) {
        Intent i = new Intent(context, AccessibilityInfoActivity.class);
        i.putExtra("argRequest", true);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    /**
     * Same launch as request, with argRequest false.
     */
    public static void cancelRequest(Context context) {
        Intent i = new Intent(context, AccessibilityInfoActivity.class);
        i.putExtra("argRequest", false);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.debug("Creating GdAccessibilityService", getClass().getName());
    }

    private static boolean isRunning() {
        return run;
    }

    public static void addWebAddressObverver(WebAddressObserver wao) {
        listOfWebAddressObserver.add(wao);
    }

    @Override
    protected boolean onKeyEvent(KeyEvent event) {
        return super.onKeyEvent(event);
    }

    /**
     * Breadth-first walk that uses the list as a queue: the loop re-reads size each pass, so
     * appended children are visited too. A second pass extracts URLs from any EditText text, from
     * Firefox TextViews whose id contains url_edit_text, from Chrome TextViews whose id contains
     * url_bar, and from Firefox LinearLayout content descriptions. The result is a set, so
     * duplicates collapse and tree order is lost.
     */
    private Set<String> getUrlsFromAccessibilityNode(AccessibilityNodeInfo root) {
        if (root == null) {
            return new HashSet<>();
        }
        List<AccessibilityNodeInfo> accessibilityNodeInfoList = new ArrayList<>();
        accessibilityNodeInfoList.add(root);
        for (int i = 0; i < accessibilityNodeInfoList.size(); i++) {
            if (accessibilityNodeInfoList.get(i) == null) {
                continue;
            }
            for (int j = 0; j < accessibilityNodeInfoList.get(i).getChildCount(); j++) {
                AccessibilityNodeInfo tmp = accessibilityNodeInfoList.get(i).getChild(j);
                if (tmp != null) {
                    accessibilityNodeInfoList.add(tmp);
                }
            }
        }
        Set<String> extractedUrls = new HashSet<>();
        for (AccessibilityNodeInfo aUrlBar : accessibilityNodeInfoList) {
            if (aUrlBar == null) {
                continue;
            }
            if (aUrlBar.getText() != null) {
                if (aUrlBar.getClassName().toString().equalsIgnoreCase(EDIT_TEXT)) {
                    List<String> addressBarUrl = URLExtractor.extractUrls(aUrlBar.getText().toString());
                    extractedUrls.addAll(addressBarUrl);
                } else if (aUrlBar.getClassName().toString().equalsIgnoreCase(TEXT_VIEW)) {
                    if (aUrlBar.getPackageName() != null && aUrlBar.getPackageName().equals("org.mozilla.firefox") && aUrlBar.getViewIdResourceName() != null && aUrlBar.getViewIdResourceName().contains("url_edit_text")) {
                        List<String> addressBarUrl = URLExtractor.extractUrls(aUrlBar.getText().toString());
                        extractedUrls.addAll(addressBarUrl);
                    } else if (aUrlBar.getPackageName() != null && aUrlBar.getPackageName().equals("com.android.chrome") && aUrlBar.getViewIdResourceName() != null && aUrlBar.getViewIdResourceName().contains("url_bar")) {
                        List<String> addressBarUrl = URLExtractor.extractUrls(aUrlBar.getText().toString());
                        extractedUrls.addAll(addressBarUrl);
                    }
                }
            } else if (aUrlBar.getClassName() != null && aUrlBar.getClassName().toString().equalsIgnoreCase(LINEAR_LAYOUT) && aUrlBar.getPackageName() != null && aUrlBar.getPackageName().equals("org.mozilla.firefox")) {
                // Firefox may also expose the URL in the contentDescription of a LinearLayout
                if (!TextUtils.isEmpty(aUrlBar.getContentDescription())) {
                    List<String> addressBarUrl = URLExtractor.extractUrls(aUrlBar.getContentDescription().toString());
                    extractedUrls.addAll(addressBarUrl);
                }

            }
            // Every collected node, the passed root included, is recycled here, so none may be
            // used after this method returns.
            aUrlBar.recycle();
        }
        return extractedUrls;
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (event.getPackageName() == null) {
            return;
        }
        String browserPackage = event.getPackageName() == null ? "" : event.getPackageName().toString();
        int eventType = event.getEventType();
        AccessibilityNodeInfo info = null;
        // isWindowEvent accepts any WINDOW type; the loadIndicator check below narrows this to the
        // page-load type.
        if (BrowserPackages.BROWSER_PACKAGES.contains(browserPackage) && isWindowEvent(eventType)) {
            Log.debug(String.format("Accessibility event %1s for the browser package: %2s", event.toString(), browserPackage), getClass().getName());
            info = event.getSource();
            if (info == null) {
                return;
            }
            // The whole tree is walked and recycled for every window event from a browser, even
            // one the load check then discards.
            String url = extractEnteredUrl(info);
            if (loadIndicator.get(browserPackage).contains(eventType)) {
                // Example: stored "x" and new "x/" compare equal, so no report; new "y" differs,
                // is not ignored, becomes the stored URL and is sent.
                if (!compareUrl(url, recentlyCheckedUrl)) {
                    if (!shouldUrlBeIgnored(url)) {
                        recentlyCheckedUrl = url;
                        notifyWebAddressObservers(browserPackage, url);
                    }
                }
            }
        }
    }

    private boolean shouldUrlBeIgnored(String url) {
        String[] ignoredUrls = this.ignoreUrlList;
        for (String ignoredUrl : ignoredUrls) {
            if (url.equals(ignoredUrl)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Decides by the constant's name: eventTypeToString gives, e.g., TYPE_WINDOW_STATE_CHANGED,
     * which passes, and TYPE_VIEW_CLICKED, which does not.
     */
    private boolean isWindowEvent(int type) {
        String eventTypeString = AccessibilityEvent.eventTypeToString(type);
        return eventTypeString.contains("WINDOW");
    }

    /**
     * Notify all WebAddressObserver about a new detected URL
     *
     * @param browser descriptive name for the used browser
     * @param url     the detected URL
     */
    private void notifyWebAddressObservers(String browser, String url) {
        // Observers run synchronously on the event callback, in the order they were added.
        for (WebAddressObserver wao : MyUtil.getEmptyIfNull(listOfWebAddressObserver)) {
            wao.onChange(browserTag.get(browser), url);
        }
    }

    /**
     * Extract all URLs contained within the UI hierarchy of the AccessibilityNodeInfo
     *
     * @param info the AccessibilityNodeInfo to extract the URLs from
     * @return the first found URL or an empty String if no URLs could be extracted
     */
    private String extractEnteredUrl(AccessibilityNodeInfo info) {
        // The set is copied into a list, so the "first" URL is whichever the HashSet iteration
        // yields, not the first one in the tree.
        List<String> urlsAccessibilityNode = new ArrayList<>(getUrlsFromAccessibilityNode(info));
        if (!urlsAccessibilityNode.isEmpty()) {
            return urlsAccessibilityNode.get(0);
        } else {
            return "";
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
        // The no-argument overload first installs the base configuration. On API 18 and later it
        // is read back and extended, so that unimportant views appear in the tree and view ids are
        // reported for the Firefox and Chrome id checks.
        setServiceInfo();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            AccessibilityServiceInfo info = getServiceInfo();
            info.flags |= AccessibilityServiceInfo.FLAG_INCLUDE_NOT_IMPORTANT_VIEWS;
            info.flags |= AccessibilityServiceInfo.FLAG_REPORT_VIEW_IDS;
            setServiceInfo(info);
        }
        run = true;
        IntentFilter homeFilter = new IntentFilter();
        homeFilter.addAction(Intent.ACTION_MAIN);
        homeFilter.addCategory(Intent.CATEGORY_HOME);
        homeFilter.addCategory(Intent.CATEGORY_DEFAULT);
        MobileSecurityPreferences myPrefs = new MobileSecurityPreferences(this);
        // Above KitKat with MMS enabled, app protection is activated if it was waiting for this
        // service, and the wait flag is cleared in both cases.
        if (myPrefs.isMMSEnabled() && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            if (myPrefs.getWaitForAccessibilityService()) {
                myPrefs.setAppProtectionActivated(true);
            }
            myPrefs.setWaitForAccessibilityService(false);
        }
    }

    private void setServiceInfo() {
        AccessibilityServiceInfo info = new AccessibilityServiceInfo();
        // All event types are delivered; filtering happens in onAccessibilityEvent.
        info.eventTypes = AccessibilityEvent.TYPES_ALL_MASK;
        info.feedbackType = AccessibilityServiceInfo.FEEDBACK_GENERIC;
        info.notificationTimeout = MINIMUM_REPORT_CYCLE;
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
        Log.debug("Destroying GdAccessibilityService while web protection is: " + (new MobileSecurityPreferences(getApplicationContext()).isWebshieldActivated()), getClass().getName());
        run = false;
        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.debug("Removing task from GdAccessibilityService", getClass().getName());
        super.onTaskRemoved(rootIntent);
    }

    /**
     * Checks whether service is running.
     *
     * @param ctx Context
     * @return true if running.
     */
    public static boolean isAccessibilityEnabled(Context ctx) {
        // The full id is "package/class". idShort is its short form: for package a.b and class
        // a.b.s.X, "a.b/a.b.s.X" becomes "a.b/.s.X".
        String id = ctx.getPackageName() + "/" + GdAccessibilityService.class.getName();
        try {
            AccessibilityManager manager = (AccessibilityManager) ctx.getSystemService(Context.ACCESSIBILITY_SERVICE);
            if (manager != null) {
                List<AccessibilityServiceInfo> serviceInfos = manager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK);
                for (AccessibilityServiceInfo info : serviceInfos) {
                    String idShort = id.replace("/" + ctx.getPackageName(), "/");
                    if (id.equals(info.getId()) || idShort.equals(info.getId())) {
                        // Whether a matching entry is found, not found or blocked by a
                        // SecurityException, the value returned is the static running flag.
                        return isRunning();
                    }
                }
            }
        } catch (SecurityException e) {
            MyUtil.handleSecurityException(ctx, e.getMessage());
        }
        return isRunning();
    }

    /**
     * Returns true when the ACCESSIBILITY_ENABLED setting is 1 and the colon-separated
     * enabled-services list contains the full id, compared ignoring case. A missing setting leaves
     * the value at 0, which skips that list. In every other case the result comes from
     * isAccessibilityEnabled.
     */
    public static boolean isEnabled(Context ctx) {
        String service = ctx.getPackageName() + "/" + GdAccessibilityService.class.getName();
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(ctx.getContentResolver(),
                    Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            Log.error("Error finding setting, default accessibility to not found: "
                    + e.getMessage(), GdAccessibilityService.class.getName());
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(ctx.getContentResolver(),
                    Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }
        return GdAccessibilityService.isAccessibilityEnabled(ctx);
    }

    /**
     * Compares the old stored URL with the new read URL
     *
     * @param url1 the URL to compare
     * @param url2 the storedURL to compare
     * @return true if both URLs are identical
     */
    private boolean compareUrl(CharSequence url1, CharSequence url2) {
        // Equal when identical or when one side has exactly one extra trailing slash: "x" and "x/"
        // match, but "x//" and "x" do not.
        String url1str = url1.toString();
        String url2str = url2.toString();
        if (url1str.equals(url2str)) {
            return true;
        }
        if ((url1str.concat("/").equals(url2str)) || (url1str.equals(url2str.concat("/")))) {
            return true;
        }
        return false;
    }
}
