/*
 * Backs the browser's popup menu. Position 0 draws a header row with back and forward buttons for
 * the attached WebView, and later positions draw text entries whose clicks are dispatched by
 * position. setData fills the entries in the order the position constants expect. setWebView and
 * setListPopupMenu supply the objects the click handlers use, so both must be called before the
 * user can click. The entries load the about page, open BrowserPreferences or finish the host
 * activity.
 */
package de.melteza.mobilesecurity.activities.browser;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import de.melteza.logging.Log;
import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.antiphishing.WebPageProvider;
import de.melteza.mobilesecurity.activities.logs.LogEntryCursorAdapter;

public class BrowserMenuArrayAdapter extends ArrayAdapter<String> {

    /**
     * Placeholder for position 0; its text is never shown because the header row hides the item
     * layout.
     */
    private static String MENU_HEADER = "Header";
    /**
     * These values are list positions, so they must match the order of the add() calls in setData.
     */
    private static final int MENU_ITEM_ABOUT = 1;
    private static final int MENU_ITEM_SETTINGS = 2;
    private static final int MENU_ITEM_QUIT = 3;
    private WebView mWebView;
    private ListPopupWindow mListPopupMenu;
    LayoutInflater mInflater = null;
    Context mContext;
    Activity mActivity;

    public BrowserMenuArrayAdapter(Activity activity) {
        super(activity.getApplicationContext(), android.R.layout.simple_list_item_1);
        // The application context is used for strings and for starting activities; the activity
        // itself is kept only for finish().
        mContext = activity.getApplicationContext();
        mActivity = activity;
        mInflater = (LayoutInflater) activity.getApplicationContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated for every position and convertView is not reused, so each row's
        // listeners always match its own position.
        final View vi = mInflater.inflate(R.layout.browser_listview_items, parent, false);
        if (position <= 0) {
            vi.findViewById(R.id.browser_menu_listview_header).setVisibility(View.VISIBLE);
            vi.findViewById(R.id.browser_menu_listview_item).setVisibility(View.GONE);
            // Back button
            ImageView ImageView = (ImageView) vi.findViewById(R.id.browser_menu_listview_header_back_button);
            ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.debug("Clicked: back", getClass().getName());
                    mWebView.goBack();
                    // The popup is dismissed only when isRuntimePostHonycomb() returns true;
                    // otherwise it stays open after navigating.
                    if (LogEntryCursorAdapter.isRuntimePostHonycomb()) {
                        mListPopupMenu.dismiss();
                    }
                }
            });
            // Forward button
            ImageView = (ImageView) vi.findViewById(R.id.browser_menu_listview_header_forward_button);
            ImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.debug("Clicked: forward", getClass().getName());
                    mWebView.goForward();
                    if (LogEntryCursorAdapter.isRuntimePostHonycomb()) {
                        mListPopupMenu.dismiss();
                    }
                }
            });
        } else {
            vi.findViewById(R.id.browser_menu_listview_header).setVisibility(View.GONE);
            final LinearLayout itemlayout = (LinearLayout) vi.findViewById(R.id.browser_menu_listview_item);
            itemlayout.setVisibility(View.VISIBLE);
            itemlayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LogEntryCursorAdapter.isRuntimePostHonycomb()) {
                        mListPopupMenu.dismiss();
                    }
                    // Position 0 never reaches this handler, and any position without a case does
                    // nothing.
                    switch (position) {
                        case MENU_ITEM_ABOUT:
                            Log.debug("Clicked: " + getItem(position), getClass().getName());
                            aboutClick(mWebView);
                            break;
                        case MENU_ITEM_SETTINGS:
                            Log.debug("Clicked: " + getItem(position), getClass().getName());
                            settingsClick(mContext);
                            break;
                        case MENU_ITEM_QUIT:
                            Log.debug("Clicked: " + getItem(position), getClass().getName());
                            quitClick();
                            break;
                    }
                }
            });

            final TextView text = (TextView) vi.findViewById(R.id.browser_menu_listview_item_text);
            text.setText(getItem(position));

            text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Forwards taps on the text to the row's listener, so both areas run the same
                    // action.
                    itemlayout.performClick();
                }
            });
        }
        return vi;
    }

    public static void aboutClick(WebView WebView) {
        // The about page URL is the server address from WebPageProvider with /about.html appended.
        WebView.loadUrl(WebPageProvider.getServer() + "/about.html");
    }

    public static void settingsClick(Context context) {
        Intent i = new Intent();
        i.setClass(context, BrowserPreferences.class);
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the application
        // context rather than from an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

    public void quitClick() {
        mActivity.finish();
    }

    public void setData() {
        // Clearing first keeps repeated calls from appending duplicate entries.
        clear();
        add(MENU_HEADER);
        add(mContext.getString(R.string.browser_menu_about));
        add(mContext.getString(R.string.browser_menu_settings));
        add(mContext.getString(R.string.browser_menu_quit));
    }

    public void setWebView(WebView webView) {
        mWebView = webView;
    }

    public void setListPopupMenu(ListPopupWindow listPopupMenu) {
        mListPopupMenu = listPopupMenu;
    }
}
