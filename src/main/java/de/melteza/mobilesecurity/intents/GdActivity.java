/*
 * Base activity that reports each resume to UsageStatisticsHelper and plays a slide-out animation
 * when paused. It keeps at most one local broadcast receiver per action for subclasses.
 * registerLocalBroadcastReceiver and unregisterLocalBroadcastReceiver maintain the
 * localBroadcastReceiver map, and onDestroy unregisters every receiver still in it.
 */
package de.melteza.mobilesecurity.intents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.applock.UsageStatisticsHelper;
import de.melteza.mobilesecurity.materialdesign.GdToolbarActivity;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.HashMap;

/**
* this is the main class for displaying new Activities. Overriding a few methods.
*/
public class GdActivity extends GdToolbarActivity {

    /**
     * Maps each action name to its registered receiver. It is null until the first registration
     * and set back to null in onDestroy.
     */
    HashMap<String, BroadcastReceiver> localBroadcastReceiver = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map is dropped after unregistering, so a later call does not unregister the same
        // receivers again.
        if(localBroadcastReceiver != null){
            for(BroadcastReceiver receiver : MyUtil.getEmptyIfNull(localBroadcastReceiver.values())) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
            }
            localBroadcastReceiver = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //activate active activities timer in this activities
        UsageStatisticsHelper.pushActivity(getClass().getName());
    }

    @Override
     protected void onPause() {
        // Applies the hold and push_out_to_right animations to the transition that pauses this
        // activity. This runs before super.onPause.
        overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
        super.onPause();
    }

    /**
     * Does nothing for an action that has no receiver.
     */
    public void unregisterLocalBroadcastReceiver(String action){
        if(localBroadcastReceiver != null && localBroadcastReceiver.containsKey(action)){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver.get(action));
            localBroadcastReceiver.remove(action);
        }
    }

    /**
     * An existing receiver for the same action is unregistered and replaced, so a repeated
     * registration never leaves two receivers. executor.run is called on the main thread for each
     * matching local broadcast.
     */
    public void registerLocalBroadcastReceiver(final OnBroadcastExecutor executor, String action){
        if(localBroadcastReceiver == null){
            localBroadcastReceiver =  new HashMap<>();
        }else if(localBroadcastReceiver.containsKey(action)){
            LocalBroadcastManager.getInstance(this).unregisterReceiver(localBroadcastReceiver.get(action));
        }
        BroadcastReceiver broadcastReceiver =
                new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        executor.run(intent);
                    }
                };
        localBroadcastReceiver.put(action, broadcastReceiver);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(
                        broadcastReceiver,
                        new IntentFilter(action));
    }
}
