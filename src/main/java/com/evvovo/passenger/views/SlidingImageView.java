/*
 * Image view that pans slowly across an image wider than the screen; AnimHandler's 20 ms redraw
 * loop and advancePhase move a phase between 0 and 1, and onDraw turns that phase into a
 * horizontal offset.
 */
package com.evvovo.passenger.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SlidingImageView extends ImageView {

    private float phase = 0.f;
    private float phaseStep = 0.0005f;
    private float scrollX;
    private float phaseTarget = 0.5f;
    private float scrollTarget;
    boolean paused = false;
    boolean stopped = false;
    Handler animHandler = new AnimHandler(this);

    public SlidingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animHandler.sendEmptyMessage(0);
    }

    /**
     * phase is only changed by this method
     */
    void advancePhase() {
        phase += phaseStep;
        // Reverses direction past either end; with a step of 0.0005, one full sweep takes 2000
        // steps.
        if (phase > 1.f || phase < 0)
            phaseStep *= -1.f;
    }

    public void resume() {
        stopped = false;
        animHandler.sendEmptyMessage(0);
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        try {
            // Eases the offset 2% toward phase on each frame.
            scrollX = (1.f - 0.02f) * scrollX + phase * 0.02f;
            scrollTarget = (1.f - 0.02f) * scrollTarget + phaseTarget * 0.02f;
            float scale = 1.f, imageWidth;
            int screenW = canvas.getWidth();
            // The scale grows by 1.5 until the image covers the width: a 400 px image on a 1080 px
            // canvas goes 600, 900, then 1350, giving scale 3.375.
            imageWidth = getDrawable().getMinimumWidth();// get image dimensions
            while (imageWidth * scale < screenW) scale *= 1.5f;
            // Shifts left by scrollX times the overflow, e.g. 0.5 × (1350 − 1080) = 135 px.
            canvas.translate((-scrollX * ((int) (imageWidth * scale) - screenW)), 0);
            if (scale != 1)
                canvas.scale(scale, scale, 0.f, 0.f);
            super.onDraw(canvas);
        } catch (Exception e) {
            // Any draw error, including a missing drawable, is printed and the rest of the frame
            // is skipped.
            e.printStackTrace();
        } catch (OutOfMemoryError x) {
            x.printStackTrace();
        }
    }
}
