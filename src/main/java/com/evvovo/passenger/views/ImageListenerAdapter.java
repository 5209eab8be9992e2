/*
 * Image loading listener passed with each LocalizedBackground image request; all four callbacks
 * have empty bodies, so loading start, failure, completion and cancellation add nothing beyond
 * what the display options already show.
 */
package com.evvovo.passenger.views;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageListenerAdapter implements ImageLoadingListener {

    final LocalizedBackground background;

    ImageListenerAdapter(LocalizedBackground background) {
        this.background = background;
    }

    @Override
    public void onLoadingStarted(String s, View view) {
    }

    @Override
    public void onLoadingFailed(String s, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
    }

    @Override
    public void onLoadingCancelled(String s, View view) {

    }
}
