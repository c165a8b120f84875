/*
 * Shows the latest camera frame, which arrives as encoded image bytes, stretched over the whole
 * view. When its surface is created, a RenderThread starts a loop that locks the surface's canvas
 * and calls draw on this view, which reaches onDraw. onDraw decodes the stored bytes again on
 * every pass and scales the bitmap to the view's size. setFrame only swaps the array, so the next
 * pass picks up the new frame, and destroying the surface stops and joins the thread.
 */
package com.daldera.jellycar.RBRearCamera.Activities.Activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class CameraSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private Rect frameRect;
    private byte[] frame;
    private RenderThread renderThread;


    /**
     * Keeps a reference to the caller's array without copying it, so the render thread decodes
     * whatever that array holds when it next draws.
     */
    public void setFrame(byte[] bytes) {
        this.frame = bytes;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (frame != null && canvas != null) {
            frameRect = new Rect(0, 0, getWidth(), getHeight());
            Paint p = new Paint();
            p.setFilterBitmap(true);
            // Decoding runs on every draw, and bytes that are not a supported image give null and
            // leave the canvas untouched.
            Bitmap bmp = BitmapFactory.decodeByteArray(frame, 0, frame.length);
            if (bmp != null)
                canvas.drawBitmap(bmp, null, frameRect, p);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // create the thread
        renderThread = new RenderThread(this, holder, this);
        // start the thread
        renderThread.setRunning(true);
        renderThread.start();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {
        // not implemented
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // destroy the thread
        boolean retry = true;
        renderThread.setRunning(false);
        // join is retried after each interruption so the method returns only once the loop has
        // ended and no longer draws to the surface.
        while (retry) {
            try {
                renderThread.join();
                retry = false;
            } catch (InterruptedException e) {
                // retry shutting down the thread
            }
        }
    }

    // The layout's constructor; the view takes its own surface's callbacks to run the render thread.
    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    // Protected CameraSurfaceView constructor.
    protected CameraSurfaceView() {
        super(null);


    }
}
