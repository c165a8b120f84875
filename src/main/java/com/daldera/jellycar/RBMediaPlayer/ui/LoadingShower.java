/*
 * Shows the visualizer loading hint with a new blinking animation from BitmapHelper; posted onto
 * the UI thread by showLoadingHint and undone by LoadingHider.
 */
package com.daldera.jellycar.RBMediaPlayer.ui;

import android.view.View;

import com.daldera.jellycar.RBUtils.BitmapHelper;

class LoadingShower implements Runnable
{
    final MusicPlayerFragment fragment;

    LoadingShower(final MusicPlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.loadingHint.setVisibility(View.VISIBLE);
        fragment.loadingHint.setAnimation(BitmapHelper.createBlinkAnimation());
    }
}
