/*
 * Sets the owner's image to one drawable resource; crossFade posts it to replace the transition
 * drawable when the fade ends.
 */
package com.evvovo.passenger.views;

class DrawableSetter implements Runnable {

    final LocalizedBackground owner;
    final int drawableRes;

    DrawableSetter(LocalizedBackground background, int defaultDrawable) {
        owner = background;
        drawableRes = defaultDrawable;
    }

    @Override
    public void run() {
        owner.setImageResource(drawableRes);
    }
}
