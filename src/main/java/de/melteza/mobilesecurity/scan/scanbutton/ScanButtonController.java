/*
 * Drives the scan button through three looks: default, progress, and a clean result that resets
 * itself. A touch from ScanButton arrives in click. In the default look, click runs the press
 * animation, and when that finishes onClickAnimationFinished switches to the progress look and
 * fires the click listener. setProgress updates the circle and the percentage, and stopProgress
 * either resets at once or plays the clean animation. After that animation ends, the reset
 * listener calls setDefaultValues ten seconds later unless a release resets it first.
 */
package de.melteza.mobilesecurity.scan.scanbutton;

import android.text.Spanned;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;

import com.airbnb.lottie.LottieAnimationView;

import de.melteza.mobilesecurity2.R;

/**
 * How a view behaves and looks, when clicking it, can be configured. For this we have
 * the ScanButtonParameter, which holds all parts important for the behaviour.
 * The controller class itself bases it decisions on user interaction.
 * */
class ScanButtonController implements ScanButtonClickAnimator.Callback {
    private final ScanButton rootView;
    private final View clickableView;
    private final ScanButtonClickAnimator clickAnimator;

    /**
     * Both false means the default look. isProgressing marks the progress look and isInCleanState
     * the clean result.
     */
    private boolean isProgressing;
    private boolean isInCleanState;

    private LottieAnimationView defaultAnimationView;
    private LottieAnimationView progressBackgroundView;
    private LottieAnimationView progressCircleView;
    private LottieAnimationView cleanAnimationView;
    private View cancelIconView;
    private AppCompatTextView currentFileTextView;
    private AppCompatTextView percentageTextView;

    ScanButtonController(ScanButtonParameter parameter, boolean progressBarOnly) {
        rootView = parameter.getRootView();
        clickableView = parameter.getClickableView();
        // Views must be looked up before the listener, the animator and the initial look below use
        // them.
        setViewsFromRoot();

        // Resets the button to its default state once the clean animation has ended.
        ScanButtonResetListener resetListener = parameter.getResetListener();
        resetListener.setCallback(this::setDefaultValues);
        // Play the clean animation at double speed
        cleanAnimationView.setSpeed(cleanAnimationView.getSpeed() * 2f);
        cleanAnimationView.addAnimatorListener(resetListener);

        clickAnimator = parameter.getClickAnimator();
        clickAnimator.setViews(progressBackgroundView, defaultAnimationView);
        clickAnimator.setCallback(this);

        if (progressBarOnly) {
            setProgressAnimationValues();
        } else {
            setDefaultValues();
        }
    }

    private void setViewsFromRoot() {
        defaultAnimationView = rootView.findViewById(R.id.lav_scan_default);
        progressBackgroundView = rootView.findViewById(R.id.lav_scan_progress_background);
        progressCircleView = rootView.findViewById(R.id.lav_scan_progress_circle);
        cleanAnimationView = rootView.findViewById(R.id.lav_scan_clean);
        cancelIconView = rootView.findViewById(R.id.iv_cancel_icon);
        currentFileTextView = rootView.findViewById(R.id.tv_scan_text);
        percentageTextView = rootView.findViewById(R.id.tv_percentage);
    }

    void click(boolean onUp) {
        // Presses are ignored outside the default look. In the clean look a release resets at
        // once, and while progressing a release fires the click listener directly.
        if (!isProgressing && !isInCleanState) {
            clickAnimator.animateClick(onUp);
        } else if (isInCleanState && onUp) {
            setDefaultValues();
        } else if (onUp) {
            clickableView.performClick();
        }
    }

    void setProgress(float progressFloat) {
        float progressToSet;

        // A hidden background means the progress look is not shown yet, so the first update from
        // outside switches to it without a press.
        if (progressBackgroundView.getVisibility() == View.GONE) {
            setProgressAnimationValues();
        }

        // For example, 0.4567 becomes 0.45, which shows "45%".
        progressToSet = getProgressToShow(progressFloat);
        progressCircleView.setProgress(progressToSet);

        int percentageValue = (int) (progressToSet * 100);
        // For inputs above 1, such as 1.5, the value reaches 150, so the circle is still set but
        // the percentage text keeps its previous value.
        if (percentageValue <= 100) {
            String percentageString = percentageValue + "%";
            percentageTextView.setText(percentageString);
        }
    }

    /**
     * Stop the animation and reset values, after the progress stops.
     */
    void stopProgress(boolean finishedScanAnimation) {
        isProgressing = false;

        percentageTextView.setText("");
        // false returns to the default look immediately; true shows the clean result until the
        // delayed reset or a release.
        if (!finishedScanAnimation) {
            setDefaultValues();
        } else {
            playCleanAnimation();
        }
    }

    void setText(String text) {
        currentFileTextView.setText(text);
    }

    private float getProgressToShow(float progressFloat) {
        // Only get two decimal places
        return ((int) (progressFloat * 100) / 100f);
    }

    private void playCleanAnimation() {
        // Set before anything else so that a release during the clean animation resets instead of
        // animating a press.
        isInCleanState = true;
        progressBackgroundView.setVisibility(View.GONE);
        progressCircleView.setVisibility(View.GONE);

        cleanAnimationView.setVisibility(View.VISIBLE);
        Spanned text = HtmlCompat.fromHtml(
                rootView.getContext().getText(R.string.btn_scan_clean).toString(),
                HtmlCompat.FROM_HTML_MODE_LEGACY);
        currentFileTextView.setText(text);
        // INVISIBLE rather than GONE keeps the icon's layout space.
        cancelIconView.setVisibility(View.INVISIBLE);
        cleanAnimationView.playAnimation();
    }

    @Override
    public void onClickAnimationFinished() {
        // The progress look is set before the listener runs, so a setProgress from the listener
        // finds the background visible and skips the setup.
        setProgressAnimationValues();
        clickableView.performClick();
    }

    private void setProgressAnimationValues() {
        isProgressing = true;
        cancelIconView.setVisibility(View.VISIBLE);
        progressBackgroundView.setVisibility(View.VISIBLE);
        progressBackgroundView.playAnimation();

        percentageTextView.setVisibility(View.VISIBLE);
        currentFileTextView.setTextSize(16f);
        progressCircleView.setProgress(0f);
        progressCircleView.setVisibility(View.VISIBLE);

        cleanAnimationView.setVisibility(View.GONE);
        defaultAnimationView.setVisibility(View.GONE);
    }

    private void setDefaultValues() {
        isInCleanState = false;
        isProgressing = false;

        cancelIconView.setVisibility(View.INVISIBLE);
        defaultAnimationView.setVisibility(View.VISIBLE);
        // Progress 1 shows the last frame of the default animation.
        defaultAnimationView.setProgress(1f);

        progressBackgroundView.setVisibility(View.GONE);
        // Rewinding to 0 makes the next press start the background animation from its first frame.
        progressBackgroundView.setProgress(0f);

        progressCircleView.setVisibility(View.GONE);
        progressCircleView.setProgress(0f);

        cleanAnimationView.setVisibility(View.GONE);

        percentageTextView.setVisibility(View.GONE);
        currentFileTextView.setTextSize(24f);
        Spanned text = HtmlCompat.fromHtml(
                rootView.getContext().getText(R.string.btn_scan_start).toString(),
                HtmlCompat.FROM_HTML_MODE_LEGACY);
        currentFileTextView.setText(text);
        currentFileTextView.setTextColor(rootView.getContext().getColor(R.color.colorOnPrimary));
    }
}
