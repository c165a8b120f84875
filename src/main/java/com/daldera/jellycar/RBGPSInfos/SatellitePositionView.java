/*
 * Draws a polar sky plot of GPS satellites: rings and axes centred in the view, then one icon and
 * number per satellite placed by azimuth and elevation. The satellite list comes from
 * setSatelliteMetadataItems, and a caller has to invalidate the view to redraw it. Nothing is
 * plotted while the GPS provider is off.
 */
package com.daldera.jellycar.RBGPSInfos;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.util.AttributeSet;
import android.view.View;

import com.daldera.jellycar.R;

import java.util.ArrayList;

public class SatellitePositionView extends View {
    private Paint ringPaint;
    private Paint labelPaint;
    private Paint backgroundPaint;
    private Bitmap inUseBitmap;
    private Bitmap notInUseBitmap;
    private Bitmap noFixBitmap;
    private Context context;
    private float iconOffset;
    private ArrayList<GpsSatellite> satellites;
    GpsStatus gpsStatus = null;
    private android.location.LocationManager locationManager = null;

    public SatellitePositionView(Context context) {
        super(context, null);
        init(context);
    }

    public SatellitePositionView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        init(context);
    }

    public SatellitePositionView(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
        init(context);
    }

    private void init(Context c) {
        context = c;

        locationManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        ringPaint = new Paint();
        ringPaint.setColor(0xffdddddd);
        ringPaint.setAntiAlias(true);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(3);

        backgroundPaint = new Paint();
        backgroundPaint.setColor(0xff4444dd);

        labelPaint = new Paint();
        labelPaint.setColor(0xffffffff);
        labelPaint.setTextSize(15);
        labelPaint.setTextAlign(Paint.Align.CENTER);

        Drawable inUse = getResources().getDrawable(R.drawable.sat_in_use);
        inUseBitmap = ((BitmapDrawable) inUse).getBitmap();

        Drawable notInUse = getResources().getDrawable(R.drawable.sat_not_in_use);
        notInUseBitmap = ((BitmapDrawable) notInUse).getBitmap();

        Drawable noFix = getResources().getDrawable(R.drawable.sat_no_fix);
        noFixBitmap = ((BitmapDrawable) noFix).getBitmap();
        // Half the in-use icon's height; every icon is shifted up and left by this amount, so it
        // is centred on its point.
        iconOffset = inUseBitmap.getHeight() / 2;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final float cy = getHeight() / 2;
        final float cx = getWidth() / 2;
        // Leaves an 8 pixel margin; a 300 by 200 view gives radius 92 centred at (150, 100).
        int radius = (Math.min(getHeight(), getWidth()) / 2) - 8;

        Paint p = ringPaint;
        Paint pp = labelPaint;

        // Draw the concentric rings
        canvas.drawCircle(cx, cy, radius, p);
        // Rings are drawn at full, three-quarter, half and quarter radius, which is 92, 69, 46 and
        // 23 pixels for radius 92.
        canvas.drawCircle(cx, cy, radius * 3 / 4, p);
        canvas.drawCircle(cx, cy, radius >> 1, p);
        canvas.drawCircle(cx, cy, radius >> 2, p);
        // The four axis lines run from the innermost ring to the outer one, leaving the centre
        // clear.
        canvas.drawLine(cx, cy - (radius >> 2), cx, cy - radius, p);
        canvas.drawLine(cx, cy + (radius >> 2), cx, cy + radius, p);
        canvas.drawLine(cx - (radius >> 2), cy, cx - radius, cy, p);
        canvas.drawLine(cx + (radius >> 2), cy, cx + radius, cy, p);

        // Pixels per degree of elevation
        float pixelsPerDegree = (float) radius / 90;

        if (locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)) {
            // Passing the previous GpsStatus back in lets the manager refill that object.
            gpsStatus = locationManager.getGpsStatus(gpsStatus);
            if (satellites != null && !satellites.isEmpty()) {
                for (GpsSatellite gs : satellites) {
                    // Pixel radius for this satellite
                    float pixelR = gs.getElevation() - 90;

                    // Azimuth, in radians
                    float azi = (float) (-(gs.getAzimuth() + (float) 90) * Math.PI / 180);

                    float cos = (float) Math.cos(azi);
                    float sin = -(float) Math.sin(azi);

                    if (pixelR > 90 || gs.getAzimuth() < 0 || gs.getPrn() < 0) {
                        continue;
                    }
                    // Example with radius 90: elevation 45 and azimuth 0 give pixelR -45, with cos
                    // 0 and sin 1, so the icon sits 45 pixels above the centre. Azimuth 90 gives
                    // cos -1 and sin 0, so it sits 45 pixels to the right. Elevation 90 lands at
                    // the centre and elevation 0 on the outer ring.
                    pixelR *= pixelsPerDegree;
                    int x = Math.round(cx + pixelR * cos - iconOffset);
                    int y = Math.round(cy + pixelR * sin - iconOffset);

                    int prn = gs.getPrn();
                    // A satellite used in the fix gets the in-use icon. Otherwise a positive time
                    // to first fix means a fix has been obtained, which gives the not-in-use icon,
                    // and anything else gives the no-fix icon.
                    if (gs.usedInFix()) {
                        canvas.drawBitmap(inUseBitmap, x, y, p);
                    } else if (gpsStatus.getTimeToFirstFix() > 0) {
                        canvas.drawBitmap(notInUseBitmap, x, y, p);
                    } else {
                        canvas.drawBitmap(noFixBitmap, x, y, p);
                    }
                    // labelPaint centres the text, and y is its baseline, so the PRN is drawn
                    // centred on the icon's top-left corner.
                    canvas.drawText(Integer.toString(prn), x, y, pp);

                }
            }
        }
    }

    public void setSatelliteMetadataItems(ArrayList<GpsSatellite> satellites) {
        if (satellites == null) {
            this.satellites = new ArrayList<GpsSatellite>();
        }
        this.satellites = satellites;
    }

}
