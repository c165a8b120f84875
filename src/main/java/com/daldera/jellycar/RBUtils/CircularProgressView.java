/*
 * Draws a looping progress indicator: a gray ring, a blue arc that grows clockwise from the top, a
 * centered label, and a dot at the arc's leading end. The constructor sets up the paints and posts
 * a ProgressTicker on a Handler. The ticker writes cycleTime and progress into this view's
 * package-private fields and invalidates it, and onDraw turns progress into geometry. One full
 * sweep lasts cycleDuration milliseconds, then starts again from zero.
 */
package com.daldera.jellycar.RBUtils;

import static java.lang.Math.PI;
import static java.lang.Math.cos;
import static java.lang.Math.sin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.text.TextPaint;
import android.view.View;

import com.daldera.jellycar.R;

public class CircularProgressView extends View {

    /**
     * Package-private so ProgressTicker can update them; progress stays in [0, 1) because it is
     * cycleTime divided by cycleDuration.
     */
    long cycleDuration, cycleTime, startTime, currentTime;
    double progress;
    private   RectF arcBounds;
    private  float radius;
    private float textHeight,  textBaseline;


    final Handler handler;

    final Runnable ticker;

    private final Paint ringPaint, progressPaint, textPaint;

    private String label;

    private float dotRadius;

    public CircularProgressView(Context context, String label, float radius, float dotRadius) {

        super(context);


        this.label = label;
        arcBounds = new RectF();
        this.radius = radius;
        this.dotRadius = dotRadius;
        this.cycleDuration = 500L;

        startTime= System.currentTimeMillis();
        currentTime = startTime;

        ringPaint = new Paint();
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setAntiAlias(true);
        ringPaint.setStrokeWidth(10f);
        ringPaint.setStrokeCap(Paint.Cap.SQUARE);
        ringPaint.setColor(getResources().getColor(R.color.middle_gray));


        progressPaint = new Paint();
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(10f);
        progressPaint.setStrokeCap(Paint.Cap.SQUARE);
        progressPaint.setColor(getResources().getColor(R.color.neon_blue));

        textPaint = new TextPaint();
        textPaint.setTextSize(radius/2);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint .setAntiAlias(true);
        textHeight = textPaint.descent() - textPaint.ascent();
        // drawText places text by its baseline, so this offset from cy centers the text's
        // ascent-to-descent box vertically on the circle's center.
        textBaseline = (textHeight / 2) - textPaint.descent();

        // handle canvas drawing myself, mimic animation loop
        setWillNotDraw(false);
        // Handler() binds to the constructing thread's Looper, so the view has to be built on a
        // thread that has one, normally the UI thread.
        handler = new Handler();
        ticker = new ProgressTicker(this);
        handler.post(ticker);
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
        if ( canvas != null ) {
            // The integer division happens before the float conversion, so a width of 101 gives cx
            // 50.0.
            final float cx = canvas.getWidth() / 2;
            final float cy = canvas.getHeight() / 2;
            arcBounds.set(cx - radius, cy - radius, cx + radius, cy + radius);

            canvas.drawCircle(cx, cy, radius, ringPaint);
            canvas.drawArc(arcBounds, -90, (float) (progress * 360d), false, progressPaint);
            canvas.drawText(label, cx, cy + textBaseline, textPaint);
            // The angle runs clockwise from the top to match the arc's -90 start: progress 0.25
            // puts the dot at (cx + radius, cy), exactly where the arc ends.
            canvas.drawCircle((float) (cx + sin(progress * 2d * PI) * radius), (float) (cy - cos(progress * 2d * PI) * radius), dotRadius, progressPaint);
        }
    }
}
