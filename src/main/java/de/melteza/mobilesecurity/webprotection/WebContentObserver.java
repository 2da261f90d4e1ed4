/*
 * Watches a browser's history content URI and feeds the newest visited web address to a
 * UrlChecker. Each change notification schedules a query 250 ms later on the shared urlFetcher
 * LooperThread. That query reads the newest non-bookmark row and drops repeats, non-HTTP
 * addresses, addresses under the app's own WebPageProvider server and addresses with a live
 * phishing exception, then queues tag::url and wakes the checker. The exception list and its
 * single expiry time are static and shared by every observer, and initUrlFetcher must run before
 * the first notification arrives.
 */
package de.melteza.mobilesecurity.webprotection;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.activities.antiphishing.WebPageProvider;
import de.melteza.mobilesecurity.util.LooperThread;

import java.util.Vector;

public class WebContentObserver extends ContentObserver {

    private String tag;
    /**
     * One expiry time covers the whole list, and each addPhishingException moves it: adding A for
     * 60 s and then B for 10 s five seconds later ends both at 15 s.
     */
    private static Vector<String> phishingExceptions = new Vector<String>();
    private Uri bookmarksUri;
    private String[] projection;
    private UrlChecker urlChecker;
    private static LooperThread urlFetcher;
    private static long expirationTimeInMillis;

    public WebContentObserver(String tag, Uri bookmarksUri, String[] projection, UrlChecker urlChecker) {
        // No Handler is given, so onChange runs on whatever thread delivers the notification; the
        // work is moved to urlFetcher.
        super(null);
        this.tag = tag;
        this.bookmarksUri = bookmarksUri;
        this.projection = projection;
        this.urlChecker = urlChecker;
    }

    public static void addPhishingException(String url, int expirationTimeInSeconds) {
        phishingExceptions.add(url);
        // When should this exception automatically expire?
        expirationTimeInMillis = System.currentTimeMillis() + expirationTimeInSeconds * 1000L;
    }
    public static boolean containsPhishingException(String url) {
        if (System.currentTimeMillis() > expirationTimeInMillis) {
            // Current time is past expiration time...
            return false;
        } else {
            // Only return true if time hasn't expired
            return phishingExceptions.contains(url);
        }
    }

    public static void initUrlFetcher() {
        urlFetcher = new LooperThread();
    }

    public static void startUrlFetcher() {
        if (urlFetcher != null) {
            urlFetcher.start();
        }
    }

    /**
     * The fetcher is static, so quitting it stops fetching for every observer.
     */
    public static void quitUrlFetcher() {
        if (urlFetcher != null) {
            urlFetcher.quit();
        }
    }


    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        urlFetcher.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Selects non-bookmark rows dated before now, newest first; only the first row is
                // used.
                Cursor c = urlChecker.getContentResolver().query(bookmarksUri, projection, "bookmark=0 and date<" + System.currentTimeMillis(), null, "date DESC ");
                if (c != null) {
                    if (c.moveToFirst()) {
                        String thisUrl = c.getString(c.getColumnIndex("url"));
                        if((!thisUrl.equals(UrlChecker.getRecentlyCheckedUrl())) && (thisUrl.contains("http://") || thisUrl.contains("https://"))) {
                            // As we are currently fetching expired exceptions we make sure to reset the list
                            if(expirationTimeInMillis < System.currentTimeMillis()) {
                                // Expired exceptions are pruned here, not in
                                // containsPhishingException, so the list is only cleared when a
                                // page is fetched.
                                phishingExceptions.clear();
                            }

                            // Skip URLs for which an exception exists
                            if(!phishingExceptions.contains(thisUrl)) {
                                Log.debug(tag + " observer: adding " + c.getString(c.getColumnIndex("url")), getClass().getName());
                                // Pages from the app's own server are not checked.
                                if (!thisUrl.startsWith(WebPageProvider.getServer() + "/")) {
                                    urlChecker.addUrlToCheck(tag + "::" + thisUrl);
                                    // Interrupting wakes the checker from its sleep so the entry
                                    // is handled at once.
                                    urlChecker.interrupt();
                                }
                            }
                        }
                    }
                    c.close();
                }
            }
        }, 250L);
    }
}
