/*
 * Base activity that wraps each screen in a shared layout with a toolbar. onCreate inflates
 * gd_toolbar_activity once into root, and every setContentView overload places the subclass
 * content into root's content frame before installing root as the window content, so subclasses
 * must call super.onCreate first. useToolbar can be overridden to hide the toolbar instead of
 * making it the action bar. The title is the app name, passed through OemOrange.getTitle when
 * BasePreferences reports that OEM variant.
 */
package de.melteza.mobilesecurity.materialdesign;

import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.util.BasePreferences;
import de.melteza.mobilesecurity.util.OemOrange;

public class GdToolbarActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private View root;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        root = getLayoutInflater().inflate(R.layout.gd_toolbar_activity, null);
        mToolbar = (Toolbar) root.findViewById(R.id.toolbar);

        // When false, no support action bar is set, so getSupportActionBar in subclasses has
        // nothing to return.
        if (useToolbar()) {
            String title = getString(R.string.app_name);
            if (new BasePreferences(this).isOrangeOemVersion()) {
                title = OemOrange.getTitle(this, title);
            }
            mToolbar.setTitle(title);
            setSupportActionBar(mToolbar);
        } else {
            mToolbar.setVisibility(View.GONE);
        }

        // New screen slides in from the right while the previous one stays in place.
        overridePendingTransition(R.anim.pull_in_from_right, R.anim.hold);

        // Toolbar.setElevation exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(getResources().getDimension(R.dimen.toolbarElevation));
        }

    }

    /**
     * Installs root with an empty content frame, for subclasses that fill it later, e.g. by adding
     * a fragment to R.id.content.
     */
    public void setContentView(){
        super.setContentView(root);
    }

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout contentFrame = (FrameLayout) root.findViewById(R.id.content);
        // attachToRoot true adds the inflated layout straight into the frame.
        getLayoutInflater().inflate(layoutResID, contentFrame, true);
        super.setContentView(root);
    }

    @Override
    public void setContentView(View view) {
        FrameLayout contentFrame = (FrameLayout) root.findViewById(R.id.content);
        contentFrame.addView(view);
        super.setContentView(root);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        FrameLayout contentFrame = (FrameLayout) root.findViewById(R.id.content);
        // The params go to root via super, while the view itself is added to the frame without
        // them.
        contentFrame.addView(view);
        super.setContentView(root, params);
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }

    /**
     * Hook for subclasses; the default keeps the toolbar as action bar.
     */
    public boolean useToolbar() {
        return true;
    }

}
