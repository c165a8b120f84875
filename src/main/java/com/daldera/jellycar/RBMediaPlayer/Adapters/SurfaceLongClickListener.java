/*
 * Toggles the visualizer's selected flag on each long press, switching the bar stroke between 3
 * and 30 pixels. Both branches set the colour to neon_blue, which replaces the day colour chosen
 * at construction.
 */
package com.daldera.jellycar.RBMediaPlayer.Adapters;

import android.view.View;

import com.daldera.jellycar.R;

class SurfaceLongClickListener implements View.OnLongClickListener {
    final VisualizerSurfaceView visualizer;

    SurfaceLongClickListener(VisualizerSurfaceView v) {
        visualizer = v;
    }

    @Override
    public boolean onLongClick(View view) {
        if (!visualizer.selected) {
            visualizer.selected = true;
            visualizer.paint.setStrokeWidth(3f);
            visualizer.paint.setAntiAlias(true);
            visualizer.paint.setColor(visualizer.getResources().getColor(R.color.neon_blue));
        } else {
            visualizer.selected = false;
            visualizer.paint.setStrokeWidth(30f);
            visualizer.paint.setAntiAlias(true);
            visualizer.paint.setColor(visualizer.getResources().getColor(R.color.neon_blue));
        }

        // Returning false reports the long click as not handled.
        return false;
    }
}
