package com.evvovo.passenger.helpers;

import com.b.a.a_2;
import com.b.a.b_2;

/**
 * No-op listener, so the subclasses can override only the callback they need.
 */
public class AnimationListenerAdapter implements b_2 {
    @Override
    public void a(a_2 animator) {
    }

    @Override
    public void b(a_2 animator) {
    }

    @Override
    public void c(a_2 animator) {
    }

    @Override
    public void d(a_2 animator) {
    }
}
