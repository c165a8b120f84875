/*
 * Runs a background loop that locks the surface holder's canvas, has the target view draw into it
 * and posts the result, repeating until the thread is interrupted. start creates a thread only
 * when none is set, stop interrupts it, and the loop clears the field on exit so start can run
 * again.
 */
package com.daldera.jellycar.RBMediaPlayer.Adapters;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class RenderThread implements Runnable {
    Thread thread;
    final VisualizerSurfaceView visualizer;
    private SurfaceHolder holder;
    private VisualizerSurfaceView drawTarget;
    public RenderThread(VisualizerSurfaceView v, SurfaceHolder h, VisualizerSurfaceView audioVisualizer) {
        visualizer = v;
        holder = h;
        drawTarget = audioVisualizer;
    }

    public void start() {
        // Prevents a second start from launching a second drawing loop while one is already set.
        if (thread == null) {
            thread = new Thread(this);
            thread.start();
        }
    }

    public void stop () {
        if (thread != null) {
            thread.interrupt();
        }
    }

    @Override
    public void run() {
        try {
            while(!Thread.interrupted()) {
                Thread currentThread = thread;
                Canvas canvas = null;

                try {
                    canvas = holder.lockCanvas(null);
                    // Drawing happens while holding the holder's monitor, so other code that also
                    // synchronizes on the holder will not run at the same time as a frame.
                    synchronized (holder) {
                        if (canvas != null) {
                            drawTarget.draw(canvas);
                        }
                    }
                } catch (Exception e) {
                    // drop this frame and keep rendering
                } finally {
                    // Unlocks only when locking succeeded; posting hands the drawn buffer back to
                    // the surface for display.
                    if (canvas != null) {
                        holder.unlockCanvasAndPost(canvas);
                    }
                }
            }
        } finally {
            // Clearing the field here, after the loop ends by interruption or by an escaping
            // error, lets a later start create a fresh thread.
            thread = null;
        }
    }
}
