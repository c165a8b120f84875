/*
 * Hides the visualizer loading hint and drops its blink animation; the fragment posts this with
 * runOnUiThread so the view is changed on the UI thread.
 */
package com.daldera.jellycar.RBMediaPlayer.ui;

import android.view.View;

class LoadingHider implements Runnable
{
    final MusicPlayerFragment fragment;

    LoadingHider(final MusicPlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.loadingHint.setVisibility(View.GONE);
        fragment.loadingHint.setAnimation(null);
    }
}
