/*
 * Custom scan button view that inflates its layout and wires a click animator, a delayed reset
 * listener and a controller together, then forwards progress, text and stop calls to that
 * controller. Touches on the clickable layout and on the scan text become press and release calls
 * on the controller, which decides whether to animate, reset or fire the registered click
 * listener. init has to run before any other method, and the constructor makes sure of that.
 */
package de.melteza.mobilesecurity.scan.scanbutton;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import de.melteza.mobilesecurity2.R;

public class ScanButton extends ConstraintLayout implements View.OnTouchListener {
    private ScanButtonController controller;
    private View clickableView;
    private View clickableTextView;

    public ScanButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Only index 0 of the styleable is read. When the attribute is absent it defaults to
        // false, and the array is recycled even if reading throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                de.melteza.mobilesecurity.R.styleable.ScanButton,
                0, 0);

        boolean progressBarOnlyValue;
        try {
            progressBarOnlyValue = a.getBoolean(0, false);
        } finally {
            a.recycle();
        }

        // When the attribute is true the controller starts straight in the progress layout;
        // otherwise it starts in the default layout.
        init(context, progressBarOnlyValue);
    }

    public void init(Context context, boolean progressBarOnly) {
        // Inflation must come first, because these lookups and the controller's own lookups expect
        // the child views to exist under this root.
        inflate(context, R.layout.view_scan_button, this);
        clickableView = findViewById(R.id.clickableConstraintLayout);
        clickableView.setOnTouchListener(this);

        clickableTextView = findViewById(R.id.tv_scan_text);
        clickableTextView.setOnTouchListener(this);

        ScanButtonClickAnimator clickAnimator = new ScanButtonClickAnimator();
        // The handler is bound to the main looper, so the reset the listener posts later runs on
        // the UI thread.
        ScanButtonResetListener resetListener = new ScanButtonResetListener(new Handler(Looper.getMainLooper()));

        ScanButtonParameter parameter = new ScanButtonParameter(this, resetListener, clickAnimator, clickableView);
        // The controller is built last because its constructor looks up views and configures the
        // animator and the listener passed in the parameter.
        controller = new ScanButtonController(parameter, progressBarOnly);
    }

    public void setProgress(float progress) {
        controller.setProgress(progress);
    }

    @Override
    public void setOnClickListener(@Nullable OnClickListener listener) {
        // The listener goes to the inner views rather than to this layout. The controller fires it
        // by calling performClick on the clickable view.
        clickableView.setOnClickListener(listener);
        clickableTextView.setOnClickListener(listener);
    }

    public void setText(String currentFilePath) {
        controller.setText(currentFilePath);
    }

    public void stopProgress(boolean scanOverStatus) {
        controller.stopProgress(scanOverStatus);
    }

    @Override
    public boolean performClick() {
        super.performClick();
        return true;
    }

    /**
     * To react also to a pressed event and not only to a released event, the click needs to be
     * called manually.
     * */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // TODO this might be an issue, if we can't handle multiple pointer events.
        int action = motionEvent.getAction();
        // getAction is compared unmasked, so secondary-pointer actions and moves fall into default
        // and are not consumed. Down starts a press, while up and cancel both count as a release.
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                controller.click(false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                controller.click(true);
                return true;
            default:
                return false;
        }
    }
}
