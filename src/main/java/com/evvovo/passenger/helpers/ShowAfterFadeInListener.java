package com.evvovo.passenger.helpers;

import android.view.View;

import com.b.a.a_2;
import com.b.a.s;

/**
 * Sets the target visibility when the fade-in ends, then builds an alpha animation of 1 to 1.
 */
final class ShowAfterFadeInListener extends AnimationListenerAdapter {
    final View view;
    final int visibility;

    ShowAfterFadeInListener(final View view, final int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void a(a_2 animator) {
        view.setVisibility(visibility);
        s.a(view, "alpha", 1f, 1f);
    }
}
