/*
 * Countdown timer bound to a CountDownView: each tick stores the remaining time, shows whole
 * seconds and plays a pulse animation; at the end it notifies the view's listener if one is set.
 */
package com.evvovo.passenger.views;

import android.os.CountDownTimer;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.jaaeek.passenger.R;

class TimerTick extends CountDownTimer {

    final CountDownView view;

    TimerTick(CountDownView view, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.view = view;
    }

    @Override
    public void onFinish() {
        if (view.listener != null)
            view.listener.onCountdownFinished();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        view.remainingMillis = millisUntilFinished;
        // Truncates, e.g. 58999 ms shows 58.
        final int seconds = (int) (millisUntilFinished / 1000);
        view.setText(String.valueOf(seconds));
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.pulse);
        view.startAnimation(animation);
    }
}
