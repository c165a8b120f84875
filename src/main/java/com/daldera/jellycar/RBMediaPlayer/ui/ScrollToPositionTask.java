/*
 * Posted by restorePlaybackState, so it runs after the list has its new adapter; it jumps to,
 * smoothly scrolls to and highlights savedPosition, which needs a non-null adapter.
 */
package com.daldera.jellycar.RBMediaPlayer.ui;

class ScrollToPositionTask implements Runnable
{
    final MusicPlayerFragment fragment;

    ScrollToPositionTask(final MusicPlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.songList.setSelection(fragment.savedPosition);
        fragment.songList.smoothScrollToPosition(fragment.savedPosition);
        fragment.adapter.setSelectedPosition(fragment.savedPosition);
    }
}
