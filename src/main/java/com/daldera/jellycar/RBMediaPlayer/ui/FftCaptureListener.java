/*
 * Relays Visualizer FFT frames to the UI thread, where FftDispatchTask hands them to the
 * fragment's visualizer view.
 */
package com.daldera.jellycar.RBMediaPlayer.ui;

import android.media.audiofx.Visualizer;

class FftCaptureListener implements Visualizer.OnDataCaptureListener
{
    final VisualizerSetupTask setupTask;

    FftCaptureListener(final VisualizerSetupTask setupTask)
    {
        this.setupTask = setupTask;

    }

    /**
     * Left empty because VisualizerSetupTask registers this listener for FFT data only.
     */
    @Override
    public void onWaveFormDataCapture(Visualizer visualizer, byte[] bytes, int i)
    {
    }

    @Override
    public void onFftDataCapture(Visualizer visualizer, byte[] bytes, int i)
    {
        // A detached fragment has no activity, so the frame is dropped.
        if (setupTask.fragment.getActivity() != null)
        {
            setupTask.fragment.getActivity().runOnUiThread(new FftDispatchTask(this, bytes));
        }
    }
}
