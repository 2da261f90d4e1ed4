/*
 * Base activity that reports each resume to UsageStatisticsHelper and manages local broadcast
 * receivers for its subclasses. registerLocalBroadcastReceiver wraps an OnBroadcastExecutor in a
 * receiver and stores it under its action in localBroadcastReceiver.
 * unregisterLocalBroadcastReceiver removes one action's receiver. onDestroy unregisters every
 * receiver still held, so subclasses need not clean them up.
 */
package de.melteza.mobilesecurity.intents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import de.melteza.mobilesecurity.activities.applock.UsageStatisticsHelper;
import de.melteza.mobilesecurity.materialdesign.GdToolbarActivity;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.HashMap;

public class GdActionBarActivity extends GdToolbarActivity {

    /**
     * Maps each action name to its registered receiver. It is null until the first registration
     * and set back to null in onDestroy.
     */
    HashMap<String, BroadcastReceiver> localBroadcastReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(localBroadcastReceiver != null){
            // Receivers are unregistered after super.onDestroy, and the map is dropped so it
            // cannot be iterated again.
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
     * If the action already has a receiver, the old one is unregistered first, so each action has
     * at most one receiver and the new executor replaces the old one. executor.run is called on
     * the main thread for each matching local broadcast.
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
