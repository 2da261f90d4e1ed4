/*
 * Hosts the browser preferences fragment under an action bar with an up arrow. Both the up arrow
 * and the back key start the browser activity through MyUtil and then finish this activity, rather
 * than popping the fragment back stack.
 */
package de.melteza.mobilesecurity.activities.browser;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MenuItem;

import de.melteza.mobilesecurity.intents.GdActionBarActivity;
import de.melteza.mobilesecurity.util.MyUtil;

public class BrowserPreferences extends GdActionBarActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored a fragment into the content
        // view, so this check prevents adding a second copy.
        if (fragmentManager.findFragmentById(android.R.id.content) == null) {
            fragmentManager.beginTransaction().add(android.R.id.content, getFragment()).addToBackStack(BrowserFragment.class.getSimpleName()).commit();
        }
    }

    /**
     * Returns a configured {@link BrowserPreferencesFragment}
     *
     * @return the fragment
     */
    private BrowserPreferencesFragment getFragment() {
        return new BrowserPreferencesFragment();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            MyUtil.startBrowserActivity(this);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                // Back is consumed for both down and up events but acts only on ACTION_DOWN, so
                // one press starts the browser once.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    MyUtil.startBrowserActivity(this);
                    finish();
                }
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }
    }

}
