/*
 * Runs the VPN purchase lifecycle as a state machine that is registered with the shared Controller
 * under STATE_MACHINE_TAG. initStateMachine must run first. An integer status, read and written
 * through prefs, is the shared record: each concrete state writes it in its constructor. A CHECK
 * message runs checkPurchaseState, which maps that status and the subscription flags to a state.
 * When access has lapsed it also stops the VPN and broadcasts VPN_DEACTIVATE_IMMEDIATELY to the
 * other machines. Subclasses handle their own transitions and pass anything else to handleMessage
 * here.
 */
package de.melteza.mobilesecurity.activities.vpn;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import de.melteza.mobilesecurity.util.MobileSecurityPreferences;
import de.melteza.mobilesecurity.util.controller.BroadcastReceiver;
import de.melteza.mobilesecurity.util.controller.Controller;
import de.melteza.mobilesecurity.util.controller.State;

public abstract class VpnPurchaseState extends State implements BroadcastReceiver {

    public static final String STATE_MACHINE_TAG = "STATE_MACHINE_VPN_PURCHASE";

    protected static Context context;
    /**
     * Static and shared by every state, and each state constructor writes through it, so it must
     * be set before any state is built.
     */
    protected static MobileSecurityPreferences prefs;

    // define incoming messages
    public enum INCOMING_MSG {
        CHECK,
        REGISTER,
        REGISTRATION_FAILED,
        EXPIRE_TRIAL,
        EXPIRE_SUBSCRIPTION,
        SUBSCRIBE_MONTH,
        SUBSCRIBED,
        SUBSCRIBE_YEAR,
        REGISTER_DEVICE,
        TERMINATE_SUBSCRIPTION
    }

    // define outgoing messages and notify classes about state change
    public enum OUTGOING_MSG {
        NOT_REGISTERED_YET,
        REGISTERING,
        REGISTERED,
        TRIAL_EXPIRED,
        SUBSCRIBED,
        SUBSCRIPTION_EXPIRED,
        SHOW_PURCHASE_DIALOG,
        SHOW_REGISTER_DIALOG,
        DISMISS_DIALOG,
        INITIALIZING,
        READY_TO_ACTIVATE
    }

    public enum CODES {
        UNREGISTERED(1),
        REGISTERED(2),
        SUBSCRIBED(3),
        TRIAL_EXPIRED(4),
        SUBSCRIPTION_EXPIRED(5);

        private int value;

        CODES(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /**
     * Must run before messages reach this machine. It fixes the static context that later states
     * use, installs the start state as the machine's first state and gives the controller the enum
     * classes that name incoming and outgoing codes.
     */
    public static void initStateMachine(Context c) {
        // create state machine
        context = c;
        Controller controller = Controller.getInstance();
        VpnPurchaseState purchaseInitState = new VpnPurchaseStartState(context);
        controller.addStateMachine(STATE_MACHINE_TAG, purchaseInitState);

        // enable messages for this state machine
        controller.setIncomingMessages(STATE_MACHINE_TAG, INCOMING_MSG.class);
        controller.setOutgoingMessages(STATE_MACHINE_TAG, OUTGOING_MSG.class);
    }

    @Override
    public boolean handleMessage(Message msg) {
        boolean handled = false;

        // TERMINATE_SUBSCRIPTION only clears the flag and leaves the state as it is. A later CHECK
        // then finds the subscription inactive and, from status 3, moves to the
        // subscription-expired state.
        switch (INCOMING_MSG.values()[msg.what]) {
            case CHECK:
                checkPurchaseState();
                handled = true;
                break;
            case REGISTER_DEVICE:
                notifyOutboxHandlers(OUTGOING_MSG.REGISTERING);
                handled = true;
                break;
            case TERMINATE_SUBSCRIPTION:
                new MobileSecurityPreferences(context).setVpnSubscriptionActive(false);
                handled = true;
                break;
        }

        return handled;
    }

    @Override
    public boolean handleBroadcast(Message msg) {
        boolean handled = false;

        switch (Broadcast.values()[msg.what]) {
            case VPN_SERVICE_INIT_STARTED:
                notifyOutboxHandlers(OUTGOING_MSG.INITIALIZING);
                handled = true;
                break;
            case VPN_SERVICE_IS_READY_TO_ACTIVATE:
                notifyOutboxHandlers(OUTGOING_MSG.READY_TO_ACTIVATE);
                handled = true;
                break;
            case VPN_SERVICE_SHUTDOWN:
                handled = true;
                break;
        }

        return handled;
    }

    // this is only a convenience method
    public void changeState(State newState) {
        super.changeState(STATE_MACHINE_TAG, newState);
    }

    // simplify sending messages
    public void notifyOutboxHandlers(Enum code) {
        super.notifyOutboxHandlers(STATE_MACHINE_TAG, code);
    }

    public void notifyOutboxHandlers(Enum what, Bundle data) {
        super.notifyOutboxHandlers(STATE_MACHINE_TAG, what, data);
    }

    /**
     * The checks are separate ifs, and each re-reads the stored status, so one call can pass
     * through several of them. Example: status 2, no active subscription and a trial end already
     * past. The status becomes 4, and the next block then enters the trial-expired state, stops
     * the VPN and broadcasts deactivation.
     */
    protected void checkPurchaseState() {
        // Any status is promoted to 3 when a subscription is active and an email is known, so the
        // SUBSCRIBED block below picks it up.
        if (prefs.getVpnPurchaseStatus() != CODES.SUBSCRIBED.getValue() && prefs.isVpnSubscriptionActive()
                && !TextUtils.isEmpty(prefs.getVpnEmail())) {
            prefs.setVpnPurchaseStatus(CODES.SUBSCRIBED.getValue());

        }
        if (prefs.getVpnPurchaseStatus() == CODES.UNREGISTERED.getValue()) {
            changeState(new VpnPurchaseUnregisteredState());
        }
        if (prefs.getVpnPurchaseStatus() == CODES.REGISTERED.getValue()) {
            if (!prefs.isVpnSubscriptionActive() && System.currentTimeMillis() > prefs.getVpnTrialEndTimestamp()) {
                prefs.setVpnPurchaseStatus(CODES.TRIAL_EXPIRED.getValue());
            } else {
                changeState(new VpnPurchaseTrialRegisteredState());
            }
        }
        if (prefs.getVpnPurchaseStatus() == CODES.TRIAL_EXPIRED.getValue()) {
            changeState(new VpnPurchaseTrialExpiredState());
            VpnService.stopVpnService();
            Controller.getInstance().sendBroadcastToOtherStateMachines(STATE_MACHINE_TAG,
                    Broadcast.VPN_DEACTIVATE_IMMEDIATELY);
        }
        if (prefs.getVpnPurchaseStatus() == CODES.SUBSCRIBED.getValue()) {
            if (!prefs.isVpnSubscriptionActive()) {
                changeState(new VpnPurchaseSubscriptionExpiredState());
                VpnService.stopVpnService();
                Controller.getInstance().sendBroadcastToOtherStateMachines(STATE_MACHINE_TAG,
                        Broadcast.VPN_DEACTIVATE_IMMEDIATELY);
                // The SubscriptionExpiredState constructor has just stored status 5. Without this
                // return the next block would match, build a second expired state and stop the VPN
                // again.
                return;
            } else {
                changeState(new VpnPurchaseSubscribedState());
            }
        }
        if (prefs.getVpnPurchaseStatus() == CODES.SUBSCRIPTION_EXPIRED.getValue()) {
            if (prefs.isVpnSubscriptionActive()) {
                changeState(new VpnPurchaseSubscribedState());
            } else {
                changeState(new VpnPurchaseSubscriptionExpiredState());
                VpnService.stopVpnService();
                Controller.getInstance().sendBroadcastToOtherStateMachines(STATE_MACHINE_TAG,
                        Broadcast.VPN_DEACTIVATE_IMMEDIATELY);
            }
        }
    }
}
