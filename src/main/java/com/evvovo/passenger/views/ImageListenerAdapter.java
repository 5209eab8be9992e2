package com.evvovo.passenger.views;

import android.graphics.Bitmap;
import android.view.View;

import com.c.a.b.a.b_2;
import com.c.a.b.f.a_2;

/**
 * Image load callbacks for LocalizedBackground; every event is currently ignored.
 */
class ImageListenerAdapter implements a_2 {

    final LocalizedBackground background;

    ImageListenerAdapter(LocalizedBackground background) {
        this.background = background;
    }

    @Override
    public void a(String s, View view) {
    }

    @Override
    public void a(String s, View view, b_2 failReason) {

    }

    @Override
    public void a(String s, View view, Bitmap bitmap) {
    }

    @Override
    public void b(String s, View view) {

    }
}
