package com.daldera.jellycar.RBRearCamera.Activities.Activities;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class RenderThread extends Thread {
    private CameraSurfaceView view; // view to draw to
    private boolean running; // used to stop/start the thread
    private SurfaceHolder holder; // used to interact with the Android graphics
    // system

    public RenderThread(CameraSurfaceView owner, SurfaceHolder holder,
                        CameraSurfaceView view) {
        this.holder = holder;
        this.running = false;
        this.view = view;
    }

    // Used to start/stop the thread

    public void setRunning(boolean run) {
        running = run;
    }

    @Override
    public void run() {
        Canvas c;


        // The loop redraws as often as canvases are granted, repainting the last frame even when
        // no new one has arrived.
        while (running) {
            c = null;
            try {
                // Get a canvas instance from the SurfaceView
                c = holder.lockCanvas(null);
                // Acquire a lock on canvas

                synchronized (holder) {
                    view.draw(c);
                }

            } finally {
                // Display the canvas on screen
                if (c != null) {
                    // Unlocking in finally keeps each locked canvas paired with one post, even if
                    // drawing throws.
                    holder.unlockCanvasAndPost(c);
                }
            }
        }
    }
}
