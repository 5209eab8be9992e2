package com.evvovo.passenger.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

/**
 * Bitmaps for the driver photo: the bundled default image and a round crop of a loaded photo.
 */
public class BitmapHelper {

    public static Bitmap loadResourceBitmap(Context context, int resId) {
        return processBitmap(BitmapFactory.decodeResource(context.getResources(), resId));
    }

    /**
     * Crops the centre square of the bitmap into a circle; null stays null.
     */
    public static Bitmap processBitmap(Bitmap source) {
        if (source == null)
            return null;
        // For a 400×300 photo: size 300, x offset (400−300)/2 = 50, y offset 0.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // ARGB_8888 keeps the corners outside the circle transparent.
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // Centre and radius are both size/2, e.g. 150 for a 300 square, so the circle touches
        // every edge.
        new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
        return result;
    }
}
