/*
 * Counts progress upward from 1 on a fixed-rate Timer and delivers each value to a Callback.
 * Delivery goes through a Handler bound to the Looper of the thread that constructed the timer, so
 * updates run on that thread. The timer cancels itself once the count is reached or when no
 * callback is set.
 */
package com.lantavia.scanner;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public class ProgressTimer extends Timer {

    private int currentProgress;
    private int maxProgress;
    private long interval;
    private Callback callback;
    private Handler mTimerHandler = new Handler();

    public ProgressTimer(int maxProgress, long interval, Callback callback) {
        this.maxProgress = maxProgress;
        this.interval = interval;

        this.callback = callback;
    }

    public void start() {
        currentProgress = 1;

        // The period is interval / maxProgress in integer division, with the first tick at once;
        // for example, 5000 ms and 50 steps tick every 100 ms. A maxProgress of 0 throws
        // ArithmeticException, and a period of 0 makes schedule throw.
        this.schedule(new TimerTask() {
            @Override
            public void run() {
                mTimerHandler.post(new Runnable(){
                    public void run() {
                        if (callback != null) {
                            callback.onProgressUpdate(currentProgress);
                            currentProgress++;

                            // The counter is incremented after each callback, so the callback
                            // receives 1 through maxProgress - 1 before cancel.
                            if (currentProgress == maxProgress) {
                                ProgressTimer.this.cancel();
                            }
                        } else {
                            ProgressTimer.this.cancel();
                        }
                    }
                });
            }
        }, 0L, interval / maxProgress);
    }

    public int getProgress() {
        return currentProgress;
    }

    public interface Callback {
        void onProgressUpdate(int progress);
    }
}
