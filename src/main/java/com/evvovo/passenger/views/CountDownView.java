/*
 * Text view that counts down from 59 seconds, updated each second by TimerTick, which also
 * notifies the finish listener.
 */
package com.evvovo.passenger.views;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class CountDownView extends TextView {

    public FinishListener listener;

    long remainingMillis = 0;
    CountDownTimer timer;

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        timer = new TimerTick(this, 59000, 1000);
    }

    public void start() {
        timer.start();
    }

    public void cancel() {
        timer.cancel();
    }

    public void restart() {
        // Cancels first so the timer restarts from the full 59 seconds.
        timer.cancel();
        timer.start();
    }

    public void stopAndHide() {
        cancel();
        clearAnimation();
        setVisibility(View.GONE);
    }

    /**
     * Whole seconds left at the last tick, e.g. 41500 ms gives 41; 0 before the first tick.
     */
    public int getValue() {
        return (int) (remainingMillis / 1000);
    }
}
