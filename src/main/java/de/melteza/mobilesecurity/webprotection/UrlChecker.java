/*
 * Checks visited URLs for phishing on a background thread and reacts when one is flagged.
 * Observers queue entries of the form tag::url with addUrlToCheck and call interrupt to wake the
 * worker from its 10 ms sleep. While running and while Webshield is on, the worker takes the
 * oldest entry, strips the tag, asks SecSrv and records the URL as recently checked. On a hit it
 * sends the tagged browser to about:blank and opens ProtectBrowser. start and stop switch the
 * volatile running flag that ends the loop.
 */
package de.melteza.mobilesecurity.webprotection;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;

import de.melteza.libjantiphishing.SecSrv;
import de.melteza.libjantiphishing.ServerNotReachableException;
import de.melteza.logging.Log;
import de.melteza.mobilesecurity.activities.antiphishing.ProtectBrowser;
import de.melteza.mobilesecurity.notification.TaskIcon;
import de.melteza.mobilesecurity.WatcherService;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class UrlChecker extends ContextWrapper {

    private Vector<String> urlCheckerQueue = new Vector<String>();
    private volatile boolean running;
    /**
     * Static, so observers compare new addresses against the last checked one to skip repeats.
     */
    public volatile static String recentlyCheckedUrl = "";

    private Thread urlCheckerThread = new Thread() {
        public void run() {
            MobileSecurityPreferences mob = new MobileSecurityPreferences(UrlChecker.this);
            while (running) {
                // Log handling runs on every loop pass, even when Webshield is off.
                Context context = getApplicationContext();
                WebProtectionHandler wph = new WebProtectionHandler();
                if (wph.shouldWriteLog(context)) {
                    wph.handleLogMessageAndNotification(context, new TaskIcon(UrlChecker.this));
                }
                if (mob.isWebshieldActivated()){
                    while (!urlCheckerQueue.isEmpty()) {

                        // Off Wi-Fi in Wi-Fi-only mode every pending entry is dropped, not kept
                        // for later; after the clear the loop condition ends the inner loop.
                        if(mob.isWebshieldOnlyWlan() && !MyUtil.isConnectedViaWiFi(UrlChecker.this)) {
                            urlCheckerQueue.removeAllElements();
                            continue;
                        }
                        String urlNOrigin = urlCheckerQueue.firstElement();
                        String url = urlNOrigin.replaceAll("[^:]+::", "");

                        Log.debug("secsrv: check " + urlNOrigin, getClass().getName());
                        boolean b = false;
                        // On any exception, including an unreachable server, b stays false and the
                        // URL is treated as not malicious.
                        try {
                            b = SecSrv.checkForPhishing(mob.getUseHttpsServersForPhishingRequests(), mob.getUpdateServerRegion(), url, true, false);
                            Log.debug("secsrv: check " + url + " ready", getClass().getName());
                        } catch (ServerNotReachableException e) {
                            Log.debug("Server response: no connection", getClass().getName());
                        } catch (Exception e) {
                            Log.error("FATAL: got exception from SecSrv: " + e.getMessage(), getClass().getName());
                            Log.error("FATAL: Stacktrace: " + Arrays.toString(e.getStackTrace()), getClass().getName());
                        }

                        recentlyCheckedUrl = url;
                        // While the protection page is showing, every checked entry is passed to
                        // it whatever the result, and no redirect happens.
                        if (ProtectBrowser.isActive) {
                            ProtectBrowser.updatePhishingPageNOrigin(urlNOrigin);
                        } else if (b) {

                                if (urlNOrigin.startsWith(BrowserPackages.STOCK_TAG)) {
                                    MyUtil.startAndroidBrowser(UrlChecker.this, "about:blank");
                                }
                                if (urlNOrigin.startsWith(BrowserPackages.SAMSUNG_TAG)) {
                                    MyUtil.startSamsungBrowser(UrlChecker.this, "about:blank");
                                }
                                if (urlNOrigin.startsWith(BrowserPackages.HTC_BROWSER_TAG)) {
                                    MyUtil.startHtcBrowser(UrlChecker.this, "about:blank");
                                }
                                // NewChrome does not start with Chrome, so each Chrome tag
                                // triggers exactly one of these two calls.
                                if (urlNOrigin.startsWith(BrowserPackages.CHROME_TAG)) {
                                    MyUtil.startChromeBrowser(UrlChecker.this, "about:blank");
                                }
                                if (urlNOrigin.startsWith(BrowserPackages.NEW_CHROME_TAG)) {
                                    MyUtil.startChromeBrowser(UrlChecker.this, "about:blank");
                                }

                            // show the protection page shortly after the browser was redirected to a blank page
                            Executors.newSingleThreadScheduledExecutor().schedule(new Runnable() {
                                @Override
                                public void run() {
                                    callProtectBrowser(urlNOrigin);
                                }
                            }, 200, TimeUnit.MILLISECONDS);
                            // A hit empties the queue, dropping any other pending URLs.
                            urlCheckerQueue.removeAllElements();
                            WatcherService.insertLogEntry(UrlChecker.this, 13, url, true, 0);
                        }else {
                            Log.debug("Not malicious: " + url, getClass().getName());
                        }

                        urlCheckerQueue.remove(urlNOrigin);
                    }
                }
                try {
                    sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        private void callProtectBrowser(String urlNOrigin) {
            Log.debug("Starting browser protection", getClass().getName());
            Intent calactivity = new Intent();
            calactivity.setClass(UrlChecker.this, ProtectBrowser.class);
            calactivity.putExtra("phishingPageNOrigin", urlNOrigin);
            calactivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
            startActivity(calactivity);
        }
    };


    public UrlChecker(Context base) {
        super(base);
    }

    public void addUrlToCheck(String url) {
        urlCheckerQueue.add(url);
    }

    public static String getRecentlyCheckedUrl() {
        return recentlyCheckedUrl;
    }

    public static void setRecentlyCheckedUrl(String recentlyCheckedUrl) {
        UrlChecker.recentlyCheckedUrl = recentlyCheckedUrl;
    }

    public void start() {
        running = true;
        // A Thread object can be started only once, so calling start again after stop throws
        // IllegalThreadStateException.
        urlCheckerThread.start();
    }

    /**
     * Wakes the worker from its sleep so newly queued URLs are handled without waiting; the caught
     * InterruptedException is only printed.
     */
    public void interrupt() {
        urlCheckerThread.interrupt();
    }

    public void stop() {
        // The loop sees the cleared flag at its next check; a check already in progress still
        // finishes.
        running = false;
        interrupt();
    }

}
