// Stand-in for the HERE map SDK (com.here.android.mpa.mapping.MapFragment): starts the map engine and shows the map as lines on a plain view.
package com.here.android.mpa.mapping;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.OnEngineInitListener;

import java.util.List;

public class MapFragment extends Fragment {
    private Map map;

    /** Creates the map and reports NONE on the main looper (MISSING_CONTEXT without a context). */
    public void init(Context context, final OnEngineInitListener listener) {
        final OnEngineInitListener.Error error = context == null ? OnEngineInitListener.Error.MISSING_CONTEXT : OnEngineInitListener.Error.NONE;
        if (error == OnEngineInitListener.Error.NONE) {
            com.here.android.mpa.common.PositioningManager.engineContext = context.getApplicationContext();
            if (map == null) {
                map = new Map();
                map.view = getView();
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onEngineInitializationCompleted(error));
    }

    public Map getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new MapView(inflater.getContext());
        if (map != null) {
            map.view = view;
        }
        return view;
    }

    static double mercatorX(GeoCoordinate c) {
        return (c.getLongitude() + 180) / 360;
    }

    static double mercatorY(GeoCoordinate c) {
        double f = Math.toRadians(Math.max(-85, Math.min(85, c.getLatitude())));
        return (1 - Math.log(Math.tan(f) + 1 / Math.cos(f)) / Math.PI) / 2;
    }

    /** Web Mercator around the map centre: background by scheme, route lines, position dot. */
    private class MapView extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            Map m = map;
            if (m == null) {
                canvas.drawColor(Color.GRAY);
                return;
            }
            boolean night = m.mapScheme.contains("night");
            canvas.drawColor(m.mapScheme.contains("hybrid") ? (night ? 0xff1b2a1b : 0xff4f6b45) : (night ? 0xff202833 : 0xffeeeae2));
            paint.setStyle(Paint.Style.STROKE);
            draw(canvas, m.objects, 256 * Math.pow(2, m.zoomLevel), m.center);
            if (m.getPositionIndicator().visible) {
                paint.setStyle(Paint.Style.FILL);
                if (m.getPositionIndicator().accuracyVisible) {
                    paint.setColor(0x400000ff);
                    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 30, paint);
                }
                paint.setColor(Color.RED);
                canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, 10, paint);
            }
        }

        private void draw(Canvas canvas, List<MapObject> objects, double scale, GeoCoordinate center) {
            for (MapObject o : objects) {
                if (!o.visible) {
                    continue;
                }
                if (o instanceof MapContainer) {
                    draw(canvas, ((MapContainer) o).objects, scale, center);
                } else if (o instanceof MapPolyline) {
                    MapPolyline p = (MapPolyline) o;
                    line(canvas, p.polyline.getAllPoints(), p.lineColor, p.lineWidth, scale, center);
                } else if (o instanceof MapRoute && ((MapRoute) o).getRoute() != null) {
                    line(canvas, ((MapRoute) o).getRoute().getRouteGeometry(), ((MapRoute) o).color, 8, scale, center);
                }
            }
        }

        private void line(Canvas canvas, List<GeoCoordinate> points, int color, int width, double scale, GeoCoordinate center) {
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                float x = (float) ((mercatorX(points.get(i)) - mercatorX(center)) * scale + getWidth() / 2.0);
                float y = (float) ((mercatorY(points.get(i)) - mercatorY(center)) * scale + getHeight() / 2.0);
                if (i == 0) {
                    path.moveTo(x, y);
                } else {
                    path.lineTo(x, y);
                }
            }
            paint.setColor(color);
            paint.setStrokeWidth(width);
            canvas.drawPath(path, paint);
        }
    }
}
