package de.melteza.mobilesecurity.activities.kidsguard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.MyUtil;

/**
 * The kids guard's home screen while the toddler mode is on: the device stays on it (back does
 * nothing); with the mode off it switches itself off and closes. It also owns the overlay views
 * the lock screens lay over the status bar, the navigation bar and the screen's middle, which
 * swallow every touch; a caller that removes one sets its field to null.
 */
public class KidsGuardHome extends Activity {

    public static View disableNotTopBarView;
    public static View disableNotBottomBarView;
    public static View disableNotMiddleBarView;

    public static View getNoNotTopBarView(Context context) {
        if (disableNotTopBarView == null) {
            disableNotTopBarView = touchBlocker(context);
        }
        return disableNotTopBarView;
    }

    public static View getNoNotBottomBarView(Context context) {
        if (disableNotBottomBarView == null) {
            disableNotBottomBarView = touchBlocker(context);
        }
        return disableNotBottomBarView;
    }

    public static View getNoNotMiddleBarView(Context context) {
        if (disableNotMiddleBarView == null) {
            disableNotMiddleBarView = touchBlocker(context);
        }
        return disableNotMiddleBarView;
    }

    @SuppressLint("ClickableViewAccessibility")
    private static View touchBlocker(Context context) {
        View view = new View(context.getApplicationContext());
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        return view;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!new MobileSecurityPreferences(this).isKidsguardToddlerActive()) {
            MyUtil.setComponentEnabled(this, false, KidsGuardHome.class);
            finish();
            return;
        }
        setContentView(R.layout.kidsguard_home);
    }

    @Override
    public void onBackPressed() {
    }
}
