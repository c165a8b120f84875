/*
 * Rebuilds the list from the filter button's current state, hides the go-back button and clears
 * AudioPlayerService.initialized.
 */
package com.daldera.jellycar.RBMediaPlayer.ui;

import android.view.View;

import com.daldera.jellycar.RBMediaPlayer.Adapters.AudioListAdapter;
import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;

class GoBackClickListener implements View.OnClickListener
{
    final MusicPlayerFragment fragment;

    GoBackClickListener(final MusicPlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // undo filter
        fragment.adapter = new AudioListAdapter(fragment.getItemsForFilter(fragment.filterButton.getCurrentState()), fragment.context, AudioPlayerService.shuffleMode);
        // assign custom adapter to our ListView
        fragment.songList.setAdapter(null);
        // The adapter gets the current shuffleMode, so the rebuilt list uses the same mode the
        // filter button last set.
        fragment.songList.setAdapter(fragment.adapter);
        fragment.songList.setTextFilterEnabled(true);

        fragment.goBackButton.setVisibility(View.GONE);
        AudioPlayerService.initialized = false;
    }
}
