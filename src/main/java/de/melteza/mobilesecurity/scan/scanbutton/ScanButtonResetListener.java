/*
 * Runs a callback ten seconds after the animation it listens to ends, by posting it to the handler
 * passed in. The controller attaches it to the clean animation with setDefaultValues as the
 * callback.
 */
package de.melteza.mobilesecurity.scan.scanbutton;

import android.animation.Animator;
import android.os.Handler;

class ScanButtonResetListener implements Animator.AnimatorListener {
    private Callback callback;
    private Handler handler;

    ScanButtonResetListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        // The callback must be set before this post runs. Posted runs are never removed, so each
        // end schedules its own call.
        handler.postDelayed(() -> callback.onAnimationFinished(), 10000);
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    @Override
    public void onAnimationStart(Animator animator) {

    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    interface Callback {
        void onAnimationFinished();
    }
}
