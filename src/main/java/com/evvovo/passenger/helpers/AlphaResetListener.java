package com.evvovo.passenger.helpers;

import com.b.a.a_2;
import com.b.a.s;

/**
 * Reads the view from the FadeInListener that created it, and builds an alpha animation of 1 to 1
 * when the fade ends.
 */
class AlphaResetListener extends AnimationListenerAdapter {
    final FadeInListener fadeIn;

    AlphaResetListener(FadeInListener fadeIn) {
        this.fadeIn = fadeIn;
    }

    @Override
    public void a(a_2 animator) {
        s.a(fadeIn.view, "alpha", 1f, 1f);
    }
}
