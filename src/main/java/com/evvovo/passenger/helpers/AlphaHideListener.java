package com.evvovo.passenger.helpers;

import android.view.View;

import com.b.a.a_2;
import com.b.a.s;

/**
 * End listener for the delayed fade-out. It applies the target visibility.
 */
final class AlphaHideListener extends AnimationListenerAdapter {
    final View view;
    final int visibility;

    AlphaHideListener(final View view, final int visibility) {
        this.view = view;
        this.visibility = visibility;
    }

    @Override
    public void a(a_2 animator) {
        view.setVisibility(visibility);
        s.a(view, "alpha", 1f, 1f);
    }
}
