/*
 * Makes a fragment activity with no visible action bar by collapsing the window's action bar
 * container to zero size and hiding it. The container is found by resource name in the decor view,
 * and it is shown again only while a support action mode is active and hidden when that mode ends.
 * It keeps the same per-action local broadcast receiver map as the list activity: registering an
 * action replaces any receiver already stored for it, and onDestroy unregisters all remaining
 * receivers.
 */
package de.melteza.mobilesecurity.intents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.appcompat.view.ActionMode;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import de.melteza.mobilesecurity.util.MyUtil;

import java.util.HashMap;

public class GdNoTitleBarActivity extends GdFragmentActivity
{
    /**
     * Action to receiver map; null until the first registration and again after onDestroy.
     */
    HashMap<String, BroadcastReceiver> localBroadcastReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        View actionBarView = getActionBarView();
        if(actionBarView != null)
        {
            // Both zero size and GONE are set, so the container takes up no space even if its
            // visibility is changed later; a later VISIBLE restores visibility only, not the size.
            ViewGroup.LayoutParams dim = actionBarView.getLayoutParams();
            dim.width = 0;
            dim.height = 0;

            actionBarView.setVisibility(View.GONE);
            actionBarView.setLayoutParams(dim);
        }
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (localBroadcastReceiver != null)
        {
            for (BroadcastReceiver currentReceiver : MyUtil.getEmptyIfNull(localBroadcastReceiver.values()))
            {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(currentReceiver);
            }
            localBroadcastReceiver = null;
        }
    }


    public View getActionBarView() {
        Window window = getWindow();
        // The search starts at the decor view because the container belongs to the window decor,
        // outside the activity's content view.
        View v = window.getDecorView();
        int resId;
        // Before Honeycomb the compat action bar container lives in the app's own resources
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            resId = getResources().getIdentifier("action_bar_container", "id", getPackageName());
        else
            resId = Resources.getSystem().getIdentifier("action_bar_container", "id", "android");
        // getIdentifier returns 0 when no resource has that name, and the method then returns
        // null, which every caller checks.
        if (resId != 0)
            return v.findViewById(resId);

        return null;
    }

    @Override
    public void onSupportActionModeStarted(ActionMode mode){
        super.onSupportActionModeStarted(mode);
        // Showing the container while an action mode is active lets the mode's bar appear above
        // the content.
        View actionBarView = getActionBarView();
        if(actionBarView != null)
            actionBarView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSupportActionModeFinished(ActionMode mode){
        super.onSupportActionModeFinished(mode);
        View actionBarView = getActionBarView();
        if(actionBarView != null)
            actionBarView.setVisibility(View.GONE);
    }


    @Override
    public void unregisterLocalBroadcastReceiver(String action)
    {
        // A missing map or unknown action is a no-op.
        if (localBroadcastReceiver != null && localBroadcastReceiver.containsKey(action))
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver.get(action));
            localBroadcastReceiver.remove(action);
        }
    }

    @Override
    public void registerLocalBroadcastReceiver(final OnBroadcastExecutor executor, String action)
    {
        if (localBroadcastReceiver == null)
            localBroadcastReceiver = new HashMap<>();
        else if (localBroadcastReceiver.containsKey(action))
        {
            // Unregistered before put overwrites the entry, so no receiver is left registered
            // without a map entry.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver.get(action));
        }
        BroadcastReceiver receiver =  new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                executor.run(intent);
            }
        };
        localBroadcastReceiver.put(action, receiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, new IntentFilter(action));
    }

    @Override
    public boolean useToolbar(){
        // Returns false, telling callers that use this flag that this activity has no toolbar.
        return false;
    }


}
