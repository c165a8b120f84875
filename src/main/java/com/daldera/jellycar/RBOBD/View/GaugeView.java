package com.daldera.jellycar.RBOBD.View;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.daldera.jellycar.StyleableIds;

import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

/**
 * Round dial with coloured scale bands, ticks, labels and a needle. The scale runs clockwise from
 * the start angle (measured from the bottom) to the same angle on the other side. Drawing happens
 * in a unit square, so paint sizes are fractions of the gauge's size.
 */
public class GaugeView extends View {

    private final TreeMap<Float, Paint> ranges = new TreeMap<Float, Paint>();
    private final RectF bandOval = new RectF(0.08f, 0.08f, 0.92f, 0.92f);
    private final Paint facePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
    private final Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);

    private boolean showOuterRim, showNeedle, showScale, showRanges, showText;
    private String textUnit;
    private int scaleDivisions = 10;
    private int scaleSubdivisions = 5;
    private float minValue = 0;
    private float maxValue = 100;
    private float scaleStartAngle = 30;
    private float currentNeedleValue;

    public GaugeView(Context context) {
        this(context, null);
    }

    public GaugeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.GaugeView);
        showOuterRim = a.getBoolean(StyleableIds.GaugeView_showOuterRim, true);
        showNeedle = a.getBoolean(StyleableIds.GaugeView_showNeedle, true);
        showScale = a.getBoolean(StyleableIds.GaugeView_showScale, true);
        showRanges = a.getBoolean(StyleableIds.GaugeView_showRanges, true);
        showText = a.getBoolean(StyleableIds.GaugeView_showText, true);
        textUnit = a.getString(StyleableIds.GaugeView_textUnit);
        textPaint.setColor(a.getColor(StyleableIds.GaugeView_textValueColor, Color.WHITE));
        a.recycle();

        facePaint.setColor(Color.rgb(20, 20, 20));
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(0.02f);
        rimPaint.setColor(Color.GRAY);
        needlePaint.setStrokeWidth(0.012f);
        needlePaint.setStrokeCap(Paint.Cap.ROUND);
        needlePaint.setColor(Color.RED);
        textPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaint.setTextSize(0.05f);
        labelPaint.setColor(rimPaint.getColor());
    }

    /**
     * Scale value to the paint of the band that starts there; a band lasts to the next key.
     */
    public SortedMap<Float, Paint> getRangesWithColorChangeOffset() {
        return ranges;
    }

    public void setScaleDivisions(int scaleDivisions) {
        this.scaleDivisions = scaleDivisions;
    }

    public void setScaleSubdivisions(int scaleSubdivisions) {
        this.scaleSubdivisions = scaleSubdivisions;
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
    }

    public void setScaleStartAngle(float scaleStartAngle) {
        this.scaleStartAngle = scaleStartAngle;
    }

    public void setCurrentNeedleValue(float value) {
        currentNeedleValue = value;
        invalidate();
    }

    public float getCurrentNeedleValue() {
        return currentNeedleValue;
    }

    /** Applies the scale and bands set since the last call. */
    public void rebuild() {
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    /** Android's arc angle (0 = 3 o'clock, clockwise) of a scale value, clamped to the scale. */
    private float angleOf(float value) {
        float v = Math.max(minValue, Math.min(maxValue, value));
        return 90 + scaleStartAngle + (v - minValue) / (maxValue - minValue) * (360 - 2 * scaleStartAngle);
    }

    private static float x(float angle, float radius) {
        return 0.5f + radius * (float) Math.cos(Math.toRadians(angle));
    }

    private static float y(float angle, float radius) {
        return 0.5f + radius * (float) Math.sin(Math.toRadians(angle));
    }

    private Paint paintAt(float value) {
        Map.Entry<Float, Paint> entry = ranges.floorEntry(value);
        return entry != null ? entry.getValue() : rimPaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        if (size <= 0 || maxValue <= minValue) {
            return;
        }
        canvas.save();
        canvas.translate((getWidth() - size) / 2, (getHeight() - size) / 2);
        canvas.scale(size, size);
        canvas.drawCircle(0.5f, 0.5f, 0.49f, facePaint);
        if (showOuterRim) {
            canvas.drawCircle(0.5f, 0.5f, 0.48f, rimPaint);
        }
        if (showRanges) {
            for (Map.Entry<Float, Paint> band : ranges.entrySet()) {
                Float end = ranges.higherKey(band.getKey());
                if (end != null && band.getKey() < maxValue) {
                    float from = angleOf(band.getKey());
                    canvas.drawArc(bandOval, from, angleOf(end) - from, false, band.getValue());
                }
            }
        }
        if (showScale && scaleDivisions > 0) {
            int steps = scaleDivisions * Math.max(1, scaleSubdivisions);
            for (int i = 0; i <= steps; i++) {
                float value = minValue + i * (maxValue - minValue) / steps;
                float angle = angleOf(value);
                boolean major = i % Math.max(1, scaleSubdivisions) == 0;
                Paint paint = paintAt(value);
                canvas.drawLine(x(angle, major ? 0.34f : 0.38f), y(angle, major ? 0.34f : 0.38f),
                        x(angle, 0.41f), y(angle, 0.41f), paint);
                if (major) {
                    // Band paints carry the caller's label size; the rim fallback has none.
                    canvas.drawText(String.valueOf(Math.round(value)), x(angle, 0.28f), y(angle, 0.28f) + 0.02f, paint == rimPaint ? labelPaint : paint);
                }
            }
        }
        if (showText) {
            textPaint.setTextSize(0.09f);
            canvas.drawText(String.format("%.1f", currentNeedleValue), 0.5f, 0.72f, textPaint);
            if (textUnit != null) {
                textPaint.setTextSize(0.06f);
                canvas.drawText(textUnit, 0.5f, 0.88f, textPaint);
            }
        }
        if (showNeedle) {
            float angle = angleOf(currentNeedleValue);
            canvas.drawLine(0.5f, 0.5f, x(angle, 0.40f), y(angle, 0.40f), needlePaint);
            canvas.drawCircle(0.5f, 0.5f, 0.03f, needlePaint);
        }
        canvas.restore();
    }
}
