/*
 * Picks the first screen of the debug area from a flag stored in SecurePreferences: when the flag
 * is set, the debug overview is added at once; otherwise an authentication fragment is shown. On a
 * successful authentication, its callback stores the flag and swaps in the overview. The
 * preferences field is read inside onCreate, so it must already be assigned by then.
 */
package de.melteza.mobilesecurity.debugmode.view;

import android.os.Bundle;

import de.melteza.mobile.encryptedpreferences.SecurePreferences;
import de.melteza.mobilesecurity.debugmode.authenticaton.DebugAuthenticationFragment;
import de.melteza.mobilesecurity.debugmode.authenticaton.OnAuthCallback;
import de.melteza.mobilesecurity.debugmode.overview.DebugOverviewFragment;
import de.melteza.mobilesecurity.navigation.view.NavigationActivity;
import de.melteza.mobilesecurity2.R;

public class DebugModeActivity extends NavigationActivity {

    /**
     * Package-private so that DebugModeActivity_MembersInjector, in the same package, can assign
     * it. If it is still null when onCreate runs, the flag check throws NullPointerException.
     */
    SecurePreferences securePreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs only on a fresh start. After recreation, the fragment manager restores the earlier
        // fragment, so adding one again would put a second copy on screen.
        if (savedInstanceState == null) {
            // Boolean.TRUE.equals treats a null result like false, so an unset flag leads to the
            // authentication screen.
            if(Boolean.TRUE.equals(securePreferences.isDebugAuthenticated())) {
                addFragment(DebugOverviewFragment.newInstance(), true);
            } else {
                OnAuthCallback onAuthCallback = new OnAuthCallback() {
                    @Override
                    public void onAuthSuccess() {
                        // The flag is stored before the swap, so a later fresh start of this
                        // activity goes straight to the overview.
                        securePreferences.setDebugAuthenticated(true);
                        DebugOverviewFragment fragment = DebugOverviewFragment.newInstance();
                        replaceFragment(fragment, false, true);
                    }
                };
                replaceFragment(new DebugAuthenticationFragment(onAuthCallback), false, true);
            }
        }
    }

    @Override
    protected int getNavToolbarTitle() {
        return R.string._app_name;
    }
}
