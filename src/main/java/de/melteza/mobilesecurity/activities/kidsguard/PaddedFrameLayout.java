package de.melteza.mobilesecurity.activities.kidsguard;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import de.melteza.mobilesecurity.util.MobileSecurityPreferences;

/**
 *
 * Square FrameLayout whose size is a share of its measured size, scaled by the layout size chosen by the user.
 *
 */
public class PaddedFrameLayout extends FrameLayout {

    public PaddedFrameLayout(Context context) {
        super(context);
    }

    public PaddedFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PaddedFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    // smallest share of the measured size
    public static float MIN_SIZE = 0.5f;
    // biggest share of the measured size
    public static float MAX_SIZE = 0.95f;

    // calculates the current view size depending on the users choice
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measures first, so getMeasuredWidth and getMeasuredHeight below hold its
        // result and not stale values.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The preference is read again on every measure pass, so a changed layout size shows at
        // the next layout without recreating the view.
        MobileSecurityPreferences prefs = new MobileSecurityPreferences(getContext());
        float userChoice = prefs.getKidsguardAppLayoutSize();
        // Maps the user's choice linearly onto MIN_SIZE..MAX_SIZE: 0 gives 0.5, 1 gives 0.95, 0.5
        // gives 0.725.
        float result = (MIN_SIZE + (MAX_SIZE - MIN_SIZE) * userChoice);
        // share in percent
        int padding = (int) (result * 100.0f);
        // Integer math truncates twice, e.g. 0.725 becomes 72, and 1080 * 72 / 100 gives 777.
        int width = getMeasuredWidth() * padding / 100 ; // width of surrounding container adapts depending on settings
        int height = getMeasuredHeight() * padding / 100 ; // height of surrounding container adapts depending on settings
        // the smaller side defines the size of the square
        if (getMeasuredWidth() < getMeasuredHeight()) {
            setMeasuredDimension(width, width);
        } else {
            setMeasuredDimension(height, height);
        }

    }
}
