package com.daldera.jellycar.RBUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapHelper {
    /**
     * Opens a network stream on the calling thread, so it must not be called from the main thread.
     * Returns null on an I/O error or on data that cannot be decoded.
     */
    public static Bitmap loadBitmapFromUrl ( String url ) {
        Bitmap result = null;
        try (InputStream stream = new URL(url).openStream()) {
            // The stream opened here is closed when the block ends.
            result = BitmapFactory.decodeStream( stream);

        } catch (IOException e) {
            Log.e("BitmapHelper:", "BitmapHelper: getBitmapFromURL error: " + e.getLocalizedMessage());
        }
        return result;
    }

    /**
     * Repeat in reverse fades out and back in, so each full blink takes 1 second.
     */
    public static Animation createBlinkAnimation () {
        Animation result;
        result = new AlphaAnimation(1, 0);                // Change alpha from fully visible to invisible
        result.setDuration(500);                            // duration - half a second
        result.setInterpolator(new LinearInterpolator());   // do not alter animation rate
        result.setRepeatCount(Animation.INFINITE);                             // Repeat animation infinitely
        result.setRepeatMode(Animation.REVERSE);
        return result;
    }
}
