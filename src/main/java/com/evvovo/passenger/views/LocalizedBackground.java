/*
 * Sliding background image that changes with the city the device is in. A shared location tracker
 * feeds LocationHandler, which calls setState on a new city; setState maps the city name to a
 * drawable from the styled attributes, saves the choice and cross-fades to it. When animation is
 * off, resume instead loads the saved app state's background through the image loader. The state
 * tables, tracker and animate flag are static, so all instances share them, and the first
 * instance's attributes fill them.
 */
package com.evvovo.passenger.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Handler;
import android.util.AttributeSet;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.jaaeek.passenger.R;
import com.evvovo.passenger.core.App;
import com.evvovo.passenger.core.AppState;
import com.evvovo.passenger.helpers.prefs.LocationPrefs;
import com.evvovo.passenger.location.LocationCallback;
import com.evvovo.passenger.location.LocationTracker;

/**
 * Used when multiple images are available depending on the location
 */
public class LocalizedBackground extends SlidingImageView {

    private static int currentDrawable;

    private static String[] stateNames;
    private static int[] stateDrawables;
    private static int defaultDrawable;
    private static boolean animate = true;
    private DisplayImageOptions imageOptions;

    /**
     * The view starts stopped; resume must be called to animate and to request location updates.
     */
    public LocalizedBackground(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(attrs);
        // Without attributes the table holds one empty name mapped to a fallback drawable.
        if (stateNames == null || stateDrawables == null) {
            stateNames = new String[]{""};
            stateDrawables = new int[]{R.drawable.bg_riadh};
        }
        setScaleType(ScaleType.MATRIX);
        // The saved background takes precedence over the default, so the last city's image shows
        // at once.
        currentDrawable = LocationPrefs.getBackground(defaultDrawable);
        setImageResource(currentDrawable);
        stopped = true;
        // Only one tracker is created for all instances.
        if (animate && tracker == null)
            startLocator();

        // Image loader options: cache in memory and on disk, fade in over 300 ms, decode as
        // RGB_565, and show the default drawable while loading or on failure.
        imageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageOnLoading(defaultDrawable)
                .showImageOnFail(defaultDrawable)
                .build();
    }

    /**
     * Fades from the current drawable to resId over 1000 ms, then swaps in the plain resource so
     * the two-layer transition drawable is not kept.
     */
    private void crossFade(int resId) {
        Drawable[] layers = new Drawable[2];

        layers[0] = getDrawable();
        Bitmap resource = BitmapFactory.decodeResource(getResources(), resId);
        layers[1] = new BitmapDrawable(getResources(), resource);
        TransitionDrawable drawable = new TransitionDrawable(layers);
        this.setImageDrawable(drawable);

        drawable.startTransition(1000);
        Handler handler = new Handler();
        handler.postDelayed(new DrawableSetter(this, resId), 1000);
    }

    private void readAttributes(AttributeSet attrs) {
        // Attributes are read only while the shared tables are empty, so later instances keep the
        // first instance's values.
        if (stateNames == null || stateNames.length <= 0 || stateDrawables == null || stateDrawables.length <= 0) {
            if (attrs != null) {
                TypedArray attributes = getContext().getTheme().obtainStyledAttributes(attrs, com.evvovo.passenger.R.styleable.LocalizedBackground, 0, 0);
                int count = attributes.getIndexCount();
                for (int i = 0; i < count; ++i) {
                    int attr = attributes.getIndex(i);
                    switch (attr) {
                        // state names
                        case R.styleable.LocalizedBackground_locStates:
                            // City names, matched by index against the drawables array.
                            CharSequence[] values = attributes.getTextArray(attr);
                            if (values != null) {
                                stateNames = new String[values.length];
                                for (int j = 0; j < values.length; j++)
                                    stateNames[j] = values[j].toString();
                            }
                            break;
                        // array of state drawables
                        case R.styleable.LocalizedBackground_locDrawables:
                            int resId = attributes.getResourceId(attr, 0);
                            if (resId != 0) {
                                // locDrawables names a typed array resource; each entry becomes a
                                // drawable id, or 0 if it is missing.
                                TypedArray typedArray = getResources().obtainTypedArray(resId);
                                if (typedArray != null) {
                                    int len = typedArray.length();
                                    stateDrawables = new int[len];

                                    for (int index = 0; index < typedArray.length(); index++)
                                        stateDrawables[index] = typedArray.getResourceId(index, 0);
                                    typedArray.recycle();
                                }
                            }
                            break;
                        // default drawable
                        case R.styleable.LocalizedBackground_locDefault:
                            // defaultDrawable stays 0 if this attribute is absent.
                            defaultDrawable = attributes.getResourceId(attr, R.drawable.bg_riadh);
                            break;
                        // animate flag
                        case R.styleable.LocalizedBackground_locAnimate:
                            animate = attributes.getBoolean(attr, true);
                            break;
                        default:
                            break;
                    }
                }
                attributes.recycle();
            }
        }
    }

    /**
     * Called on a city change: the city's drawable replaces the saved one when the name matches;
     * otherwise the saved or default drawable is kept. E.g. names {"A","B"} with drawables {d1,d2}
     * and state "B" selects d2.
     */
    final void setState(String state) {
        int drawable = LocationPrefs.getBackground(LocalizedBackground.defaultDrawable);
        for (int i = 0; i < stateNames.length; i++)
            if (state.equals(stateNames[i]))
                drawable = stateDrawables[i];
        LocationPrefs.saveBackground(drawable);
        crossFade(drawable);
    }

    /**
     * Does nothing when no app state is saved.
     */
    private void applyAppStateBackground() {
        AppState appState = AppState.load();
        if (appState != null)
            loadImage(appState.getBackground());
    }

    /**
     * True follows the device's city; false shows the saved app state's background image.
     */
    public void setAnimate(boolean animate) {
        LocalizedBackground.animate = animate;
        if (animate && tracker == null)
            startLocator();
    }

    private static LocationTracker tracker;
    /**
     * Per instance, so each view can register its own handler with the shared tracker.
     */
    private LocationCallback locationListener = new LocationHandler(this);

    private void startLocator() {
        tracker = new LocationTracker(App.instance);
        tracker.connect();
    }

    @Override
    public void resume() {
        super.resume();
        // With animation off, resume loads the app state image instead of waiting for a city.
        if (!animate)
            applyAppStateBackground();
        // Updates are requested only if the tracker has already connected.
        if (tracker != null && tracker.isConnected())
            tracker.requestUpdates(this.locationListener);
    }

    /**
     * Loads the given image into this view with the background display options
     */
    public void loadImage(final String imageUri) {
        ImageLoader.getInstance().displayImage(imageUri, this, imageOptions, new ImageListenerAdapter(this));
    }

    @Override
    public void stop() {
        super.stop();
        // Stops the shared tracker, which affects every instance.
        if (tracker != null)
            tracker.stop();
    }
}
