// Stand-in for the platform's YUV-to-JPEG encoder behind YuvImage.compressToJpeg (Robolectric has none): NV21 through a Bitmap.
package com.daldera.jellycar.shadows;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.OutputStream;

/** Converts the NV21 pixels in the rectangle to RGB (BT.601) and writes them as a JPEG. */
@Implements(YuvImage.class)
public class ShadowYuvImage {
    @RealObject private YuvImage real;

    @Implementation
    protected boolean compressToJpeg(Rect rect, int quality, OutputStream stream) {
        if (real.getYuvFormat() != ImageFormat.NV21) return false;
        int w = real.getWidth(), h = real.getHeight();
        byte[] yuv = real.getYuvData();
        int[] argb = new int[rect.width() * rect.height()];
        for (int y = rect.top; y < rect.bottom; y++) {
            for (int x = rect.left; x < rect.right; x++) {
                int lum = 1192 * Math.max((yuv[y * w + x] & 0xff) - 16, 0);
                int uv = w * h + (y >> 1) * w + (x & ~1);
                int v = (yuv[uv] & 0xff) - 128, u = (yuv[uv + 1] & 0xff) - 128;
                argb[(y - rect.top) * rect.width() + x - rect.left] = Color.rgb(clamp((lum + 1634 * v) >> 10),
                        clamp((lum - 833 * v - 400 * u) >> 10), clamp((lum + 2066 * u) >> 10));
            }
        }
        return Bitmap.createBitmap(argb, rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
                .compress(Bitmap.CompressFormat.JPEG, quality, stream);
    }

    private static int clamp(int c) {
        return Math.min(255, Math.max(0, c));
    }
}
