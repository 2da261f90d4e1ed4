/*
 * Plays a press-and-release animation on the progress background view and tells a callback once
 * that animation has run forward and then back. A press plays it forward at speed 30. A release
 * plays it in reverse at speed -30, either at once if the forward run has already ended, or from
 * onAnimationEnd once it ends. setViews and setCallback must be called before animateClick, and
 * the listener detaches itself after the reverse run.
 */
package de.melteza.mobilesecurity.scan.scanbutton;

import android.animation.Animator;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;

/**
 * The clickAnimator takes care of playing the click animation.
 *
 * Usually when clicking on a view we call animateClick, and call the callback
 * when the animation was finished.
 * */
class ScanButtonClickAnimator implements Animator.AnimatorListener {
    private LottieAnimationView progressBackgroundView;
    private LottieAnimationView defaultButtonView;

    private Callback callback;
    private boolean isPointerUp;
    /**
     * Set when the forward run ends and cleared after the reverse run, so onAnimationEnd can tell
     * which half just finished.
     */
    private boolean isDownAnimationFinished;

    void setViews(LottieAnimationView progressBackgroundView, LottieAnimationView defaultButtonView) {
        this.progressBackgroundView = progressBackgroundView;
        this.defaultButtonView = defaultButtonView;
    }

    void animateClick(boolean isPointerUp) {
        if (progressBackgroundView == null || defaultButtonView == null) {
            throw new IllegalStateException(
                    "Views were not set. Please make sure to use setViews() to define the " +
                            "views, before using animateClick()");
        }

        if (callback == null) {
            throw new IllegalStateException(
                    "Callback was not set. Please make sure to use setCallback() to define the " +
                            "callback, before using animateClick()");
        }

        this.isPointerUp = isPointerUp;
        // The listener is added again on each call because finishing, cancelling or repeating
        // removes every listener from the view.
        progressBackgroundView.addAnimatorListener(this);
        // A release that arrives while the forward run is still playing skips this block;
        // onAnimationEnd then starts the reverse run.
        if (!isPointerUp || isDownAnimationFinished) {
            progressBackgroundView.setVisibility(View.VISIBLE);
            progressBackgroundView.playAnimation();

            defaultButtonView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationStart(Animator animator) {
        // The sign is chosen when playback starts from the latest isPointerUp, so the same
        // playAnimation call runs either forward or backward.
        if (isPointerUp) {
            progressBackgroundView.setSpeed(-30f);
        } else {
            progressBackgroundView.setSpeed(30f);
        }
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        if (!isDownAnimationFinished) {
            isDownAnimationFinished = true;
            // For example, with press then early release: the first end only sets the flag and
            // replays in reverse; the second end takes the else branch and reports the click.
            if (isPointerUp) {
                progressBackgroundView.playAnimation();
            }
        } else {
            isDownAnimationFinished = false;
            // Speed goes back to 1 so that later plays started by the controller run forward at
            // normal speed.
            progressBackgroundView.setSpeed(1f);
            progressBackgroundView.removeAllAnimatorListeners();

            callback.onClickAnimationFinished();
        }
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        // Cancel and repeat only detach listeners and leave isDownAnimationFinished as it was.
        progressBackgroundView.removeAllAnimatorListeners();
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        progressBackgroundView.removeAllAnimatorListeners();
    }

    void setCallback(Callback callback) {
        this.callback = callback;
    }

    interface Callback {
        void onClickAnimationFinished();
    }
}
