/*
 * Listens for local push broadcasts and, when one carries a subscription_changed event, forces a
 * server check of the affected app's subscription and then reloads user info. Other actions and
 * other event names are ignored, as are a null context, intent or action.
 */
package com.bd.android.connect.subscriptions;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bd.android.connect.BDUtils;
import com.bd.android.connect.ConnectDefines;
import com.bd.android.connect.events.BdEvent;
import com.bd.android.connect.events.EventsManager;
import com.bd.android.connect.login.ConnectLoginManager;

public class EventReceiver extends BroadcastReceiver
{
    @Override public void onReceive(Context context, final Intent intent) {
        if (context != null && intent != null) {
            final String action = intent.getAction();

            if (action == null) {
                return;
            }

            if (action.equals(ConnectDefines.INTENT_ACTIONS.PUSH_RECEIVE)) {

                final Bundle eventExtras = intent.getExtras();
                BdEvent bdEvent = EventsManager.parseBundle(eventExtras);
                if (bdEvent != null && bdEvent.getName().equals("subscription_changed")) {
                    // If the target app id comes back empty, checkSubscription checks every stored
                    // app id instead of one.
                    final String mAPP_ID = BDUtils.getTargetAppId(eventExtras);
                    SubscriptionManager.getInstance().checkSubscription(true,null, mAPP_ID);

                    // getUserInfo runs on its own thread, so onReceive does not wait for it.
                    Thread t = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            ConnectLoginManager.getInstance().getUserInfo();
                        }
                    });
                    t.start();
                }
            }
        }
    }

}
