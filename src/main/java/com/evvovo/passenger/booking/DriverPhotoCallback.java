/*
 * Receives the result of the asynchronous driver-photo download started by RateDriverDialog. It
 * sets either the processed bitmap or the bundled default driver image as the background of the
 * photo view.
 */
package com.evvovo.passenger.booking;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jaaeek.passenger.R;
import com.koushikdutta.async.future.FutureCallback;
import com.evvovo.passenger.helpers.BitmapHelper;

class DriverPhotoCallback
    implements FutureCallback<Bitmap>
{
    final RateDriverDialog fragment;
    final ImageView photoView;

    DriverPhotoCallback(RateDriverDialog fragment, ImageView photoView)
    {
        this.fragment = fragment;
        this.photoView = photoView;
    }

    public void onCompleted(Exception e, Bitmap result)
    {
        onBitmapLoaded(e, result);
    }

    public void onBitmapLoaded(Exception e, Bitmap result)
    {
        // The result is dropped once the fragment is detached. getResources and the helper's
        // activity argument both need an attached fragment.
        if(fragment.getActivity() != null)
        {
            // Both an exception and a null bitmap fall back to the default_driver drawable, so the
            // view never stays blank after loading ends.
            if(e != null || result == null)
            {
                photoView.setBackgroundDrawable(new BitmapDrawable(fragment.getResources(), BitmapHelper.loadResourceBitmap(fragment.getActivity(), R.drawable.default_driver)));
            } else
            {
                photoView.setBackgroundDrawable(new BitmapDrawable(fragment.getResources(), BitmapHelper.processBitmap(result)));
            }
        }
    }
}
