package com.evvovo.passenger.helpers;

import android.view.View;

import com.b.a.a_2;
import com.b.a.s;

/**
 * Runs when the zero-length alpha-0 animation ends. It then starts the real delayed fade-in from 0
 * to 1.
 */
final class FadeInListener extends AnimationListenerAdapter {
    final View view;
    final int duration;
    final int delay;

    FadeInListener(final View view, final int duration, final int delay) {
        this.view = view;
        this.duration = duration;
        this.delay = delay;
    }

    @Override
    public void a(a_2 animator) {
        s animator2 = s.a(view, "alpha", 0f, 1f).b(duration);
        animator2.e(delay);
        animator2.a(new AlphaResetListener(this));
        animator2.a();
    }
}
