/*
 * Hosts a single full-screen browser fragment and rebuilds it whenever a new intent arrives.
 * onCreate opens the history database once so its table exists. onResume reads the intent's data
 * URI and, while isNewIntent is set, replaces any fragment tagged with BrowserFragment's class
 * name by a new one carrying that URL as an argument. onNewIntent stores the intent and sets the
 * flag, so the next onResume performs the swap.
 */
package de.melteza.mobilesecurity.activities.browser;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import de.melteza.mobilesecurity.intents.GdNoTitleBarActivity;

/**
 * GD Browser
 */
public class BrowserActivity extends GdNoTitleBarActivity {

    /**
     * Starts true, so the first onResume adds the fragment. After the activity is recreated it is
     * true again, so a fragment restored by the fragment manager is removed and replaced.
     */
    private boolean isNewIntent = true;
    public static final String ARGUMENT_INTENT_URL_ADDRESS = "IntentUrlAddress";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /* Fullscreen */
        getWindow().setFlags(android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN,
                android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);

        BrowserDatabase browserdb = new BrowserDatabase(getApplicationContext());
        // Opening and closing a readable database makes SQLiteOpenHelper run onCreate, which
        // creates the history table if it does not exist yet.
        browserdb.getReadableDatabase().close(); // just open database
    }

    @Override
    public void onResume() {
        super.onResume();

        Uri intentUri = getIntent().getData();
        String intentUrlAddress = "";
        // With no data URI the fragment receives an empty string as its address.
        if (intentUri != null) {
            intentUrlAddress = intentUri.toString();
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (fragmentManager.findFragmentByTag(BrowserFragment.class.getName()) != null && isNewIntent) {
            fragmentManager
                    .beginTransaction()
                    .remove(
                            fragmentManager
                                    .findFragmentByTag(BrowserFragment.class.getName()))
                    .commit();
        }

        if (isNewIntent) {
            fragmentManager
                    .beginTransaction()
                    .add(android.R.id.content, getFragment(intentUrlAddress),
                            BrowserFragment.class.getName())
                    .commit();
        }
        // Cleared after every resume, so returning from another screen keeps the current fragment
        // instead of building a new one.
        isNewIntent = false;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent is needed because onResume reads getIntent(); without it the previous intent's
        // URL would be used.
        setIntent(intent);
        isNewIntent = true;
    }

    /**
     * Returns a configured {@link BrowserFragment}
     *
     * @return the fragment
     */
    private BrowserFragment getFragment(String urlAddress) {
        BrowserFragment fragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_INTENT_URL_ADDRESS, urlAddress);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            // Returning true consumes the hardware menu key, so the default options menu does not
            // open.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onHintClick(View view) {
    }
}
