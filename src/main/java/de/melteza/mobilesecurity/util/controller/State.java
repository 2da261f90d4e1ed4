/*
 * Base for one state of a state machine run by Controller. The constructor records the subclass's
 * simple name for logs and takes the current Controller singleton, so a state belongs to the
 * controller that exists when it is created. The helpers forward to Controller's protected
 * methods, which subclasses outside this package could not call directly.
 */
package de.melteza.mobilesecurity.util.controller;

import android.os.Bundle;
import android.os.Message;

public abstract class State {
    protected String stateName;
    protected Controller controller;

    protected State() {
        this.stateName = getClass().getSimpleName();
        this.controller = Controller.getInstance();
    }

    /**
     * Return false for a message this state does not handle; Controller then logs it as unknown.
     */
    protected abstract boolean handleMessage(Message msg);

    protected void changeState(String stateMachineTag, State newState) {
        controller.changeState(stateMachineTag, newState);
    }

    protected State getCurrentState(String stateMachineTag) {
        return controller.getCurrentState(stateMachineTag);
    }

    protected void notifyOutboxHandlers(String stateMachineTag, Enum what) {
        controller.notifyOutboxHandlers(stateMachineTag, what);
    }

    protected void notifyOutboxHandlers(String stateMachineTag, Enum what, Bundle data) {
        controller.notifyOutboxHandlers(stateMachineTag, what, data);
    }

}
