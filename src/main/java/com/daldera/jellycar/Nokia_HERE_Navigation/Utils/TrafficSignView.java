/*
 * Draws a round sign centred in the view: a white disc, a red band and a thin white outer ring,
 * with a black text label on top. onDraw paints the shapes first and the text last so the label
 * stays visible, rebuilding every Paint from the factory methods on each pass. The label comes
 * from a field that setTextValue replaces and getTextValue reads. The radii and text size are
 * fixed pixel values and are not scaled to the view's size.
 */
package com.daldera.jellycar.Nokia_HERE_Navigation.Utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.DisplayUtils;

public class TrafficSignView extends View {

    /**
     * Shown until setTextValue is called.
     */
    private String textValue = "test";
    private Context context;

    public TrafficSignView(Context context) { super(context); this.context = context; }
    public TrafficSignView(Context context, AttributeSet attrs) { super(context, attrs); this.context = context; }
    public TrafficSignView(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); this.context = context; }

    /**
     * Uses FILL_AND_STROKE with a 5 px stroke centred on the outline, so the 40 px disc actually
     * reaches about 42.5 px from the centre.
     */
    private Paint createFillPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(5f);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float radius = 0.01f;
        float dx = 0.002f;
        float dy = 0.002f;
        int color = getResources().getColor(R.color.light_gray);
        paint.setShadowLayer(radius, dx, dy, color);
        return paint;
    }

    /**
     * Draws only an outline. At radius 55 with a 3 px stroke it covers roughly 53.5 to 56.5 px, so
     * the view needs about 113 px on its shorter side to show the ring whole.
     */
    private Paint createRingPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(3f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float radius = 0.01f;
        float dx = 0.002f;
        float dy = 0.002f;
        int color = getResources().getColor(R.color.light_gray);
        paint.setShadowLayer(radius, dx, dy, color);
        return paint;
    }

    /**
     * A 10 px stroke at radius 50 covers 45 to 55 px. This leaves a thin transparent gap outside
     * the disc's 42.5 px edge, and the outer ring drawn afterwards paints over the band's outer
     * part from 53.5 px.
     */
    private Paint createAccentPaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setColor(Color.RED);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(10f);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        float radius = 0.01f;
        float dx = 0.002f;
        float dy = 0.002f;
        int color = getResources().getColor(R.color.light_gray);
        paint.setShadowLayer(radius, dx, dy, color);
        return paint;
    }

    /**
     * With Align.CENTER the x passed to drawText is the text's horizontal middle, and 36 px text
     * is wider than the 80 px disc once a label passes a few characters.
     */
    public Paint getDefaultTextValuePaint() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0.005f);
        paint.setTextSize(36.0f);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.SANS_SERIF);
        float radius = 0.01f;
        float dx = 0.002f;
        float dy = 0.002f;
        int color = getResources().getColor(R.color.light_gray);
        paint.setShadowLayer(radius, dx, dy, color);
        return paint;
    }

    public String getTextValue() {
        return textValue;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The centre point is the middle of the view. The circles are drawn from the inside out,
        // so each later one paints over the earlier ones.
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 40f, createFillPaint()); // Inner Circle
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 50f, createAccentPaint()); // Red ring
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 55f, createRingPaint()); // Ring
        // The y value is the text baseline. Placing it 15 px below the centre moves the glyphs
        // down toward the middle instead of sitting above it.
        canvas.drawText(getTextValue(), getWidth() / 2f, getHeight() / 2f+15f, getDefaultTextValuePaint()); // Beschriftung
    }

    /**
     * The view is not invalidated here, so the new text appears on the next draw pass.
     */
    public void setTextValue(String textValue) {
        this.textValue = textValue;
    }
}
