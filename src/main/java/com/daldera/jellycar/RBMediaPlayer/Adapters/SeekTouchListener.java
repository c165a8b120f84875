/*
 * Turns each touch event on the visualizer surface, including moves, into a seek request sent to a
 * service in the app's own package. The request carries the touch x coordinate and the surface
 * width, so a single drag sends many requests.
 */
package com.daldera.jellycar.RBMediaPlayer.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class SeekTouchListener implements View.OnTouchListener {
    final VisualizerSurfaceView view;
    final Context context;

    SeekTouchListener(VisualizerSurfaceView v, Context c) {
        view = v;
        context = c;
    }

    @Override
    public boolean onTouch(View surfaceview, MotionEvent event) {
        Intent seekIntent = new Intent("com.example.android.musicplayer.action.ACTION_SEEK_MEDIAPLAYER_TO");
        seekIntent.putExtra("SURFACE_VIEW_TOTAL_WIDTH", surfaceview.getWidth());
        seekIntent.putExtra("SURFACEVIEW_X", event.getX());
        context.getApplicationContext().startService(seekIntent.setPackage(context.getPackageName()));
        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // and long presses can still fire.
        return false;
    }
}
