/*
 * Base activity for fragment screens that requests the indeterminate progress window feature and
 * sets up the support action bar with home, title and a solid stacked background. It also reports
 * each resume to UsageStatisticsHelper and plays a slide-out animation on pause. It keeps at most
 * one local broadcast receiver per action in localBroadcastReceiver, and onDestroy unregisters all
 * that remain.
 */
package de.melteza.mobilesecurity.intents;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import android.view.MenuItem;
import android.view.Window;

import de.melteza.mobilesecurity.R;
import de.melteza.mobilesecurity.activities.applock.UsageStatisticsHelper;
import de.melteza.mobilesecurity.materialdesign.GdToolbarActivity;
import de.melteza.mobilesecurity.util.MyUtil;

import java.util.HashMap;

public class GdFragmentActivity extends GdToolbarActivity {

    /**
     * Maps each action name to its registered receiver. It is null until the first registration
     * and set back to null in onDestroy.
     */
    HashMap<String, BroadcastReceiver> localBroadcastReceiver = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before the content is set up, so this call comes
        // before super.onCreate.
        supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

		// There may be no support action bar, so it is checked before use.
		if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            // 0xFF696969 has alpha 0xFF, so the stacked background is fully opaque.
            getSupportActionBar()
                    .setStackedBackgroundDrawable(new IcsColorDrawable(0xFF696969));
        }
    }

    /**
     * Drawable that fills its bounds with one ARGB color; the top 8 bits of color are the alpha.
     */
    public class IcsColorDrawable extends Drawable {
        private final Paint paint = new Paint();
        private int color;

        public IcsColorDrawable(int color) {
            this.color = color;
        }

        @Override
        public void draw(Canvas canvas) {
            // Skips drawing when the alpha is 0; for example, 0x00696969 draws nothing.
            if (color >>> 24 != 0) {
                paint.setColor(color);
                canvas.drawRect(getBounds(), paint);
            }
        }

        @Override
        public void setAlpha(int alpha) {
            // Replaces only the alpha byte. For example, setAlpha(0x80) on 0xFF696969 gives
            // 0x80696969. It invalidates only when the alpha actually changes.
            if (alpha != color >>> 24) {
                color = alpha << 24 | (color & 0xffffff);
                invalidateSelf();
            }
        }

        @Override
        public int getOpacity() {
            return color >>> 24;
        }

        /**
         * Color filters are ignored; draw always uses the stored color.
         */
        @Override
        public void setColorFilter(ColorFilter cf) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(localBroadcastReceiver != null){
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
         // Here the animation override follows super.onPause.
         overridePendingTransition(R.anim.hold, R.anim.push_out_to_right);
     }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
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
     * An existing receiver for the same action is unregistered and replaced, so each action has at
     * most one receiver. executor.run is called on the main thread for each matching local
     * broadcast.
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
