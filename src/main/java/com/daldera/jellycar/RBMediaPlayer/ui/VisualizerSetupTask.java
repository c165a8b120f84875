/*
 * Creates and starts the audio Visualizer on the service's media player session when a player
 * exists and AppSettings enables the energy visualizer, then shows the visualizer view.
 * scheduleVisualizerSetup posts it with a delay. It keeps the Visualizer in the fragment's
 * visualizer field, so later runs reuse it. The loading hint is hidden on success and on a thrown
 * failure.
 */
package com.daldera.jellycar.RBMediaPlayer.ui;

import android.media.audiofx.Visualizer;
import android.util.Log;
import android.view.View;

import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;
import com.daldera.jellycar.RBUtils.AppSettings;

class VisualizerSetupTask implements Runnable
{
    final MusicPlayerFragment fragment;

    VisualizerSetupTask(final MusicPlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        if (AudioPlayerService.mediaPlayer != null)
        {
            AppSettings.getInstance().init(fragment.rootView.getContext());

            if (AppSettings.getInstance().isEnergyVisEnabled())
            {
                // The Visualizer constructor and its setters can throw
                // UnsupportedOperationException or RuntimeException; the narrower type is caught
                // first as Java requires, and both handlers hide the view and the hint in the same
                // way.
                try {
                    if (fragment.visualizer == null)
                    {
                        fragment.visualizer = new Visualizer(AudioPlayerService.mediaPlayer.getAudioSessionId());
                    }
                    // getCaptureSizeRange returns the minimum and maximum sizes, and index 1 picks
                    // the maximum; without a positive maximum, the visualizer stays disabled and
                    // the hint stays shown.
                    if (Visualizer.getCaptureSizeRange()[1] > 0)
                    {
                        fragment.visualizer.setCaptureSize(Visualizer.getCaptureSizeRange()[1]);
                        // Half the maximum capture rate, with waveform off and FFT on, so only
                        // onFftDataCapture receives data.
                        fragment.visualizer.setDataCaptureListener(new FftCaptureListener(this),
                                                                   Visualizer.getMaxCaptureRate() / 2,
                                                                   false,
                                                                   true);
                        fragment.visualizer.setEnabled(true);
                        fragment.hideLoadingHint();
                        fragment.visualizerView.setVisibility(View.VISIBLE);
                    }
                } catch (UnsupportedOperationException err) {
                    // hide visualizer
                    fragment.visualizerView.setVisibility(View.GONE);
                    // hide the loading hint, as we'll not be able to visualize it anyway
                    fragment.hideLoadingHint();
                    Log.d("MusicPlayerFragment", err.toString());
                } catch (RuntimeException err) {
                    // hide visualizer
                    fragment.visualizerView.setVisibility(View.GONE);
                    // hide the loading hint, as we'll not be able to visualize it anyway
                    fragment.hideLoadingHint();
                    Log.d("MusicPlayerFragment", err.toString());
                }
            }
        }
    }
}
