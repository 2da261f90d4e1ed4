/*
 * Builds its layout in code: a menu button above a WebView that fills the rest, with a popup of
 * browser actions anchored to the button. Every navigation outside the app's own page server is
 * cancelled in the WebView and sent through openUrl. openUrl normalises the address, runs the
 * check in a UrlVerificationTask, and loads either the page or the blocked page once the answer
 * comes. mWebView is set in onCreateView, and the callbacks check it for null before using it.
 */
package de.melteza.mobilesecurity.activities.browser;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import androidx.fragment.app.Fragment;

import de.melteza.libjantiphishing.SecSrv;
import de.melteza.libjantiphishing.ServerNotReachableException;
import de.melteza.logging.Log;
import de.melteza.mobilesecurity.activities.antiphishing.WebPageProvider;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

/**
 * The built-in browser's page (written from BrowserActivity and the browser classes beside it): a
 * WebView with the menu of BrowserMenuArrayAdapter. Each page to open is first checked by a
 * UrlVerificationTask against the phishing cloud; an accepted page is loaded, a rejected one
 * gives way to the blocked page.
 */
public class BrowserFragment extends Fragment implements WebVerifiable {

    private WebView mWebView;
    private String mPendingUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        final ImageButton menuButton = new ImageButton(getActivity());
        menuButton.setImageResource(android.R.drawable.ic_menu_more);
        root.addView(menuButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mWebView = new WebView(getActivity());
        // Height 0 with weight 1 lets the WebView take all the space left under the button.
        root.addView(mWebView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        final ListPopupWindow menu = new ListPopupWindow(getActivity());
        BrowserMenuArrayAdapter adapter = new BrowserMenuArrayAdapter(getActivity());
        adapter.setWebView(mWebView);
        adapter.setListPopupMenu(menu);
        adapter.setData();
        menu.setAdapter(adapter);
        menu.setAnchorView(menuButton);
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menu.show();
            }
        });

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The app's own pages (about, blocked) open unchecked.
                if (url.startsWith(WebPageProvider.getServer() + "/")) {
                    return false;
                }
                // Returning true stops the WebView from loading url itself; the page loads only if
                // the check accepts it.
                openUrl(url);
                return true;
            }
        });

        // Missing arguments, or a missing key, give an empty string, and then no page opens.
        String url = getArguments() == null ? "" : getArguments().getString(BrowserActivity.ARGUMENT_INTENT_URL_ADDRESS, "");
        if (!url.isEmpty()) {
            openUrl(url);
        }
        return root;
    }

    /** Checks url off the UI thread; onAccept or onReject follows. */
    public void openUrl(String url) {
        final String checkedUrl = validateAndCorrectUrl(url);
        // Kept for the fragment's own onAccept; the task's callback below loads checkedUrl from
        // its closure instead.
        mPendingUrl = checkedUrl;
        // The wrapper hands the checks to this fragment but keeps its own checkedUrl, so each task
        // loads the address it verified, even if openUrl was called again in the meantime.
        new UrlVerificationTask(checkedUrl, new WebVerifiable() {
            @Override
            public boolean verifyUrl(String u) {
                return BrowserFragment.this.verifyUrl(u);
            }

            @Override
            public boolean verifyDocumentContent(String documentContent) {
                return BrowserFragment.this.verifyDocumentContent(documentContent);
            }

            @Override
            public String validateAndCorrectUrl(String u) {
                return BrowserFragment.this.validateAndCorrectUrl(u);
            }

            @Override
            public void onAccept() {
                if (mWebView != null) {
                    mWebView.loadUrl(checkedUrl);
                }
            }

            @Override
            public void onReject() {
                BrowserFragment.this.onReject();
            }
        }).execute(getActivity());
    }

    @Override
    public boolean verifyUrl(String url) {
        MobileSecurityPreferences preferences = new MobileSecurityPreferences(getActivity());
        try {
            // The page passes when checkForPhishing reports false; the HTTPS and server region
            // preferences are passed along with the url.
            return !SecSrv.checkForPhishing(preferences.getUseHttpsServersForPhishingRequests(),
                    preferences.getUpdateServerRegion(), url, true, false);
        } catch (ServerNotReachableException e) {
            // As in UrlChecker, an unreachable server lets the page pass.
            Log.debug("Server response: no connection", getClass().getName());
            return true;
        }
    }

    @Override
    public boolean verifyDocumentContent(String documentContent) {
        // Document content is never checked; every document passes.
        return true;
    }

    @Override
    public String validateAndCorrectUrl(String url) {
        String trimmed = url.trim();
        return trimmed.matches("(?i)^[a-z][a-z0-9+.-]*://.*") ? trimmed : "http://" + trimmed;
    }

    @Override
    public void onAccept() {
        if (mWebView == null) {
            return;
        }
        mWebView.loadUrl(mPendingUrl);
    }

    @Override
    public void onReject() {
        if (mWebView != null) {
            // Replaces the page with the blocked page from WebPageProvider's server.
            mWebView.loadUrl(WebPageProvider.getServer() + "/blocked.html");
        }
    }

    /**
     * Null until onCreateView has run.
     */
    public WebView getWebView() {
        return mWebView;
    }
}
