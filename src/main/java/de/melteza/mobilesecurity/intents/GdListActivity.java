/*
 * Gives list screens a toolbar action bar with the activity icon and title, records each resume
 * with the usage statistics helper, and keeps at most one local broadcast receiver per action.
 * Callers register a callback for an action string; a new registration for the same action
 * replaces the old receiver. onDestroy unregisters whatever is still in the map, so callers need
 * not unregister before the activity ends.
 */
package de.melteza.mobilesecurity.intents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.applock.UsageStatisticsHelper;
import de.melteza.mobilesecurity.materialdesign.GdToolbarActivity;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.HashMap;

public class GdListActivity extends GdToolbarActivity
{
    /**
     * Receivers by action; created on first registration and set back to null in onDestroy, so
     * every access checks for null.
     */
    HashMap<String, BroadcastReceiver> localBroadcastReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The action bar is configured after super.onCreate, which installs the base class's
        // toolbar as the support action bar.
        super.onCreate(savedInstanceState);
        getSupportActionBar().setIcon(R.drawable.icon_activity);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (localBroadcastReceiver != null)
        {
            // Each remaining receiver is unregistered from the same LocalBroadcastManager instance
            // it was registered with.
            for (BroadcastReceiver currentReceiver : MyUtil.getEmptyIfNull(localBroadcastReceiver.values()))
            {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(currentReceiver);
            }
            // Dropping the map lets a later registration start fresh instead of reusing receivers
            // that are already unregistered.
            localBroadcastReceiver = null;
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // The fully qualified class name identifies the subclass that is actually running, not
        // this base class.
        UsageStatisticsHelper.pushActivity(this.getClass().getName());
    }

    @Override
    protected void onPause() {
        // The exit animation is set before super.onPause so it applies to the transition away from
        // this screen.
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
        super.onPause();
    }

    public void unregisterLocalBroadcastReceiver(String action)
    {
        // Unknown actions and a map that was never created are ignored, so unregistering twice is
        // harmless.
        if (localBroadcastReceiver != null && localBroadcastReceiver.containsKey(action))
        {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver.get(action));
            localBroadcastReceiver.remove(action);
        }
    }

    public void registerLocalBroadcastReceiver(final OnBroadcastExecutor executor, String action)
    {
        if (localBroadcastReceiver == null)
            localBroadcastReceiver = new HashMap<>();
        else if (localBroadcastReceiver.containsKey(action))
        {
            // The old receiver must be unregistered here because put below overwrites the map
            // entry, and the old receiver would otherwise stay registered with nothing left to
            // reach it.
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
}
