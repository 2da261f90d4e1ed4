/*
 * Singleton message hub for state machines named by tags; each tag maps to its current State.
 * sendMessage puts the tag into the Message's Bundle and queues it on a dedicated "Controller
 * Inbox" HandlerThread, which dispatches messages one at a time to that tag's current state.
 * States switch with changeState and report outward through notifyOutboxHandlers, which posts the
 * enum ordinal to every Handler registered for the tag. Broadcasts go synchronously to other
 * machines whose state implements BroadcastReceiver. Removing the last machine quits the inbox
 * thread and clears the singleton.
 */
package de.melteza.mobilesecurity.util.controller;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import de.melteza.logging.Log;

import java.util.AbstractMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class Controller {

    /**
     * volatile so the double-checked locking in getInstance never exposes a half-built controller
     * to another thread.
     */
    private static volatile Controller instance = null;

    /**
     * Controller passes messages between states in state machine pattern.
     */

    private final ConcurrentHashMap<String, ConcurrentHashMap<String, Handler>> outboxHandlersMap = new ConcurrentHashMap<>();
    /**
     * Maps each state machine tag to its current State; changeState overwrites the value.
     */
    private ConcurrentHashMap<String, State> stateMap = new ConcurrentHashMap<>();
    /**
     * Maps a tag to an enum class, read only to turn msg.what into a readable name for the logs.
     */
    private ConcurrentHashMap<String, Class> incomingMessages = new ConcurrentHashMap();
    private ConcurrentHashMap<String, Class> outgoingMessages = new ConcurrentHashMap();
    /**
     * All incoming messages are handled one after another on this thread.
     */
    private final HandlerThread inboxHandlerThread = new HandlerThread("Controller Inbox");
    private final Handler inboxHandler;
    public static final String DATA_TAG = "__TAG";

    private Controller() {
        // The thread must be started before getLooper, which returns null for a thread that is not
        // running.
        inboxHandlerThread.start();
        inboxHandler = new Handler(inboxHandlerThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                Controller.this.handleMessage(msg.getData().getString(DATA_TAG), msg);
            }
        };
    }

    /**
     * The unsynchronized check avoids locking once an instance exists; the second check inside the
     * lock stops two threads from each building one.
     */
    public static Controller getInstance() {
        if (instance == null) {
            synchronized (Controller.class) {
                if (instance == null) {
                    instance = new Controller();
                }
            }
        }
        return instance;
    }

    public void addStateMachine(String tag, State initialState) {
        Log.debug(String.format("Added state machine %1s with initial state %2s", tag, initialState.stateName), getClass().getName());
        // A tag that is already present keeps its current state and the new initial state is
        // ignored, though the log line is still written.
        if (!stateMap.containsKey(tag))
            stateMap.put(tag, initialState);
    }

    /**
     * The tag must be registered, since its current state's name is logged. Removing the last
     * machine quits the inbox thread and clears the singleton, so the next getInstance builds a
     * new controller with a new thread.
     */
    public void removeStateMachine(String tag) {
        Log.debug(String.format("Removed state machine %1s with current state %2s", tag, stateMap.get(tag).stateName), getClass().getName());
        stateMap.remove(tag);
        if (stateMap.isEmpty()) {
            Log.debug("Statemap is empty. Disposing controller.", getClass().getName());
            dispose();
            instance = null;
        }
    }

    public Set<String> listStateMachineTags() {
        // The key set is a live view of stateMap, so later additions and removals show through it.
        return ((AbstractMap) stateMap).keySet();
    }

    private void dispose() {
        // Looper.quit drops any messages still queued without handling them.
        inboxHandlerThread.getLooper().quit();
    }

    /**
     * The class is expected to be an enum, because handleMessage indexes its getEnumConstants() by
     * msg.what, for logging only.
     */
    public void setIncomingMessages(final String TAG, Class incomingMessages) {
        this.incomingMessages.put(TAG, incomingMessages);
    }

    public void setOutgoingMessages(final String TAG, Class outgoingMessages) {
        this.outgoingMessages.put(TAG, outgoingMessages);
    }

    /**
     * Handlers are keyed by the callback's class name, so a second instance of the same
     * class replaces the first.
     */
    public final void addOutboxHandler(final String tag, final Handler.Callback outboxHandler) {
        // The lock makes check, create and put atomic with respect to removeOutboxHandler deleting
        // an emptied map for the same tag.
        synchronized (outboxHandlersMap) {
            if (!outboxHandlersMap.containsKey(tag)) {
                outboxHandlersMap.put(tag, new ConcurrentHashMap<String, Handler>());
            }
            // Handler(Callback) binds to the looper of the calling thread, so the callback later
            // runs on that thread, for example the main thread when registered from a fragment's
            // onStart.
            Handler handler = new Handler(outboxHandler);
            outboxHandlersMap.get(tag).put(outboxHandler.getClass().getName(), handler);
            Log.debug(String.format("%1s added outbox handler: %2s", tag, outboxHandler.getClass().getSimpleName()), this.getClass().getName());
        }
    }

    public final void removeOutboxHandler(final String tag, final Handler.Callback outboxHandler) {
        synchronized (outboxHandlersMap) {
            if (outboxHandlersMap.containsKey(tag)) {
                outboxHandlersMap.get(tag).remove(outboxHandler.getClass().getName());
                Log.debug(String.format("%1s removed outbox handler: %2s", tag, outboxHandler.getClass().getSimpleName()), this.getClass().getName());
                // An emptied inner map is dropped, so notifyOutboxHandlers sees the tag as having
                // no handlers.
                if (outboxHandlersMap.get(tag).size() == 0) {
                    outboxHandlersMap.remove(tag);
                }
            }

        }
    }

    public final void sendMessage(String tag, Enum what) {
        Bundle data = new Bundle();
        data.putString(DATA_TAG, tag);
        Message msg = Message.obtain();
        // Only the ordinal travels, and the receiving state maps it back with its own enum; the
        // third constant arrives as what 2.
        msg.what = what.ordinal();
        msg.setData(data);
        inboxHandler.sendMessage(msg);
    }

    public final void sendMessage(String tag, Enum what, Bundle data) {
        // The caller's Bundle is changed in place and must not be null; an existing "__TAG" entry
        // is overwritten.
        data.putString(DATA_TAG, tag);
        Message msg = Message.obtain();
        msg.what = what.ordinal();
        msg.setData(data);
        inboxHandler.sendMessage(msg);
    }

    protected final void notifyOutboxHandlers(String tag, Enum what) {
        // The check without the lock skips the common empty case; the lookup is repeated under the
        // lock because the map may have been removed in the meantime.
        if (outboxHandlersMap.isEmpty() || (outboxHandlersMap.get(tag)) == null || (outboxHandlersMap.get(tag)).isEmpty()) {
            Log.debug(String.format("No outbox handler to handle outgoing message (%s)", what.name()), getClass().getName());
        } else {
            synchronized (outboxHandlersMap) {
                ConcurrentHashMap<String, Handler> handlers = outboxHandlersMap.get(tag);
                if (handlers != null) {
                    for (Handler handler : handlers.values()) {
                        // Each handler gets its own Message from obtainMessage, because one
                        // Message can be queued only once.
                        Message msg = handler.obtainMessage(what.ordinal());
                        msg.sendToTarget();
                    }
                }
            }
        }
    }

    protected final void notifyOutboxHandlers(String tag, Enum what, Bundle data) {
        if (outboxHandlersMap.isEmpty() || (outboxHandlersMap.get(tag)) == null || (outboxHandlersMap.get(tag)).isEmpty()) {
            Log.debug(String.format("%1s: No outbox handler to handle outgoing message (%s)", tag, what.name()), getClass().getName());
        } else {
            synchronized (outboxHandlersMap) {
                ConcurrentHashMap<String, Handler> handlers = outboxHandlersMap.get(tag);
                if (handlers != null) {
                    for (Handler handler : handlers.values()) {
                        Message msg = handler.obtainMessage(what.ordinal());
                        // Every handler's message refers to the same Bundle instance.
                        msg.setData(data);
                        msg.sendToTarget();
                    }
                }
            }
        }
    }

    public final void sendBroadcastToOtherStateMachines(String myOwnTag, BroadcastReceiver.Broadcast what) {
        sendBroadcastToOtherStateMachines(myOwnTag, what, null);
    }

    public final void sendBroadcastToOtherStateMachines(String myOwnTag, BroadcastReceiver.Broadcast what, Bundle data) {
        // When only the sender is registered, with stateMap holding just myOwnTag, nobody else can
        // receive, so the broadcast is only logged.
        if (stateMap.isEmpty() || (stateMap.size() == 1 && stateMap.containsKey(myOwnTag))) {
            Log.debug(String.format("%1s: No other state machine to handle broadcast (%s)", myOwnTag, what.name()), getClass().getName());
        } else {
            // Delivery runs synchronously on the caller's thread, not through the inbox queue.
            for (Map.Entry<String, State> entry : stateMap.entrySet()) {
                if (!entry.getKey().equals(myOwnTag)) { // ignorieren wir Broadcasts an uns selbst.
                    Message msg = Message.obtain();
                    msg.what = what.ordinal();
                    msg.setData(data);
                    Log.debug(String.format("%1s received broadcast %2s from %3s while being in state %4s", entry.getKey(), what.name(), myOwnTag, stateMap.get(entry.getKey()).stateName));
                    // States that do not implement BroadcastReceiver are skipped without a log
                    // entry; only a false return is logged as unknown.
                    if (entry.getValue() instanceof BroadcastReceiver &&
                            !((BroadcastReceiver) entry.getValue()).handleBroadcast(msg)) {
                        Log.debug(String.format("%1s Unknown broadcast: %2s from %3s", entry.getKey(), what, myOwnTag), getClass().getName());
                    }
                }
            }

        }
    }

    /**
     * Dispatches an incoming message to the current state of the state machine with the given tag.
     *
     * @param tag state machine tag
     * @param msg message to dispatch
     */

    private void handleMessage(String tag, Message msg) {
        // Runs on the inbox thread; the name in what is built only for the log text.
        String what;
        if (incomingMessages != null && incomingMessages.containsKey(tag)) {
            // msg.what must be a valid ordinal of the registered enum, because a larger value
            // makes the array index throw.
            Object e = (incomingMessages.get(tag).getEnumConstants())[msg.what];
            what = e.toString();
        } else {
            what = "" + msg.what; // Fallback if no enumclass for tag was passed.
        }
        if (stateMap.containsKey(tag)) {
            if (stateMap.get(tag) == null)
                Log.debug(String.format("Undefined %1s (null) received message %2s for state %3s", tag, what, stateMap.get(tag).stateName), getClass().getName());
            else {
                Log.debug(String.format("%1s received message %2s for state %3s", tag, what, stateMap.get(tag).stateName), getClass().getName());
                // The message goes to whichever state is current at dispatch time; if that state
                // calls changeState, the next queued message reaches the new state.
                if (stateMap.containsKey(tag) && !stateMap.get(tag).handleMessage(msg))
                    Log.debug(String.format("%1s Unknown message: %2s for state %3s", tag, what, stateMap.get(tag).stateName), getClass().getName());
            }
        } else {
            Log.debug(String.format("Message for unknown state machine: %s", tag), getClass().getName());
        }
    }

    protected final void changeState(String tag, State newState) {
        // The tag must already be registered, since its current state's name is logged.
        Log.debug(tag + " changes state from " + String.format("%s to %s", stateMap.get(tag).stateName, newState.stateName), getClass().getName());
        stateMap.put(tag, newState);
    }

    protected final State getCurrentState(String tag) {
        return stateMap.get(tag);

    }
}
