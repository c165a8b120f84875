/*
 * Draws received audio bytes as vertical bars on a SurfaceView. setAudioData stores the latest
 * buffer and starts a RenderThread when none is running; that thread calls draw on this view in a
 * loop, which reaches onDraw. onDraw sizes the points buffer, clears the canvas, and drawBars
 * turns every 13th pair of bytes into one line. Rendering stops through stopRendering or
 * surfaceDestroyed, and touches and long presses are handled by SeekTouchListener and
 * SurfaceLongClickListener.
 */
package com.daldera.jellycar.RBMediaPlayer.Adapters;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.TimeUtils;

public class VisualizerSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    private Context context;
    private RenderThread renderThread;
    private SurfaceHolder holder;
    private byte[] audioData;
    /**
     * Four floats per line (start x, start y, end x, end y) in the layout drawLines expects.
     */
    private float[] points;
    private Rect bounds = new Rect();
    Paint paint = new Paint();
    /**
     * Toggled by the long-click listener; drawing here does not read it.
     */
    public boolean selected = false;
    /**
     * Not assigned in this class, so it stays false and bars grow up from the bottom edge.
     */
    private boolean inverted;

    private void drawBars(Canvas canvas) {

        // Bar i uses bytes 13i and 13i+1 and sits at x = 52i; a 1024-byte buffer gives 1024/13 =
        // 78 bars, the last at x = 4004.
        for (int i = 0; i < audioData.length / 13; i += 1) {
            float x = ((i * 4) * 13);
            points[i * 4] = x;
            points[i * 4 + 2] = x;
            byte re = audioData[i * 13];
            byte im = audioData[i * 13 + 1];
            // Takes the squared magnitude of the two signed bytes, then log10 times 15, truncated;
            // for example, re = 10 and im = 0 gives log10(100) = 2, which becomes 30.
            int barHalfSize = (int) (Math.log10((float) (re * re + im * im)) * 15.0);

            if (inverted) {
                float g = 0; // start Y
                float h = 0 + barHalfSize*2 - 10; // end Y
                points[i * 4 + 1] = g;
                points[i * 4 + 3] = h;
            } else {
                float g = (bounds.height()); // start Y
                // The line runs from the bottom edge up by barHalfSize*2 - 10; a half size of 30
                // draws from height to height - 50.
                float h = bounds.height() - (barHalfSize*2 - 10); // end Y
                points[i * 4 + 1] = g;
                points[i * 4 + 3] = h;
            }
        }
        // One call draws every bar, using the paint's stroke width as the bar width.
        canvas.drawLines(points, paint);
    }

    public VisualizerSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);

        // With 30-pixel strokes and a 52-pixel spacing, neighbouring bars leave a 22-pixel gap.
        paint.setStrokeWidth(30f);
        paint.setAntiAlias(true);
        // The colour is chosen once, at construction, by the same time-of-day check the list rows
        // use.
        if (TimeUtils.isWithinOperatingHours(this.context)) {
            paint.setColor(getResources().getColor(R.color.light_orange));
        } else {
            paint.setColor(getResources().getColor(R.color.neon_blue));
        }
        SeekTouchListener seekListener = new SeekTouchListener(this, context);

        setOnTouchListener(seekListener);
        setOnLongClickListener(new SurfaceLongClickListener(this));
    }

    /**
     * Interrupts the loop and drops the reference, so the next setAudioData starts a new thread.
     */
    public void stopRendering () {
        if (renderThread != null) {
            renderThread.stop();
            renderThread = null;
        }
    }

    public void setAudioData(byte[] data) {
        if (renderThread == null) {
            // This view is passed both as the visualizer and as the draw target.
            renderThread = new RenderThread(this, holder, this);
            renderThread.start();
        }
        audioData = data;
    }

    @Override
    public void onDraw (Canvas canvas) {
        if (audioData != null) {
            // The buffer only grows, so later smaller data reuses the larger array.
            if (points == null || points.length < audioData.length * 4) {
                points = new float[audioData.length * 4];
            }

            // Bounds are refreshed on every frame, so a resized surface uses its current height.
            bounds.set(0, 0, getWidth(), getHeight());
            // Clears to transparent so bars from the previous frame do not remain on the canvas.
            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawBars(canvas);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The reference is cleared here, so a later setAudioData starts a new thread.
        if (renderThread != null) {
            renderThread.stop();
            renderThread = null;
        }
    }
}
