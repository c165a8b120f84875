/*
 * Runs on the UI thread and passes one captured FFT frame to the visualizer view, reaching the
 * fragment through the listener and its setup task.
 */
package com.daldera.jellycar.RBMediaPlayer.ui;

class FftDispatchTask implements Runnable
{
    final FftCaptureListener listener;
    final byte[] fftData;

    FftDispatchTask(final FftCaptureListener listener, final byte[] fftData)
    {
        this.listener = listener;
        this.fftData = fftData;
    }

    @Override
    public void run()
    {
        listener.setupTask.fragment.visualizerView.setAudioData(fftData);
    }
}
