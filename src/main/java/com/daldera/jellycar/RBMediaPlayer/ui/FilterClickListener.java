/*
 * Moves the filter button one step through nofilter, artist, album and genre, sets the matching
 * AudioPlayerService.shuffleMode and initialized flag, then rebuilds the list adapter from the
 * fragment's items for the new state.
 */
package com.daldera.jellycar.RBMediaPlayer.ui;

import android.view.View;

import com.daldera.jellycar.RBMediaPlayer.Adapters.AudioListAdapter;
import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;

class FilterClickListener implements View.OnClickListener
{
    final MusicPlayerFragment fragment;

    FilterClickListener(final MusicPlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        // A null or empty state leaves the button, the service flags and the list unchanged.
        String currentMode = fragment.filterButton.getCurrentState();
        if (currentMode != null && !currentMode.isEmpty())
        {
            // Worked cycle: "nofilter" becomes "artist" with mode 2, "artist" becomes "album" with
            // mode 1, "album" becomes "genre" with mode 3, and "genre" or "dir" go back to
            // "nofilter" with mode 0. Any other non-empty state matches no case, keeps its value,
            // and the list is still rebuilt below from getItemsForFilter, which returns an empty
            // list for it.
            switch (currentMode)
            {
                case "nofilter":
                {
                    fragment.filterButton.setCURRENT_STATE("artist");
                    AudioPlayerService.shuffleMode = 2;
                    // is not initialized when we filter the media
                    AudioPlayerService.initialized = false;
                    break;
                }
                case "artist":
                {
                    fragment.filterButton.setCURRENT_STATE("album");
                    AudioPlayerService.shuffleMode = 1;
                    // is not initialized when we filter the media
                    AudioPlayerService.initialized = false;
                    break;
                }
                case "album":
                {
                    fragment.filterButton.setCURRENT_STATE("genre");
                    AudioPlayerService.shuffleMode = 3;
                    // is not initialized when we filter the media
                    AudioPlayerService.initialized = false;
                    break;

                }
                case "genre":
                case "dir":
                {
                    fragment.filterButton.setCURRENT_STATE("nofilter");
                    // The unfiltered mode is the only one here that sets initialized back to true.
                    AudioPlayerService.shuffleMode = 0;
                    AudioPlayerService.initialized = true;
                    break;
                }
            }

            // The state is read back from the button, so the items match the value just set, and
            // the adapter receives the mode chosen above.
            fragment.adapter = new AudioListAdapter(fragment.getItemsForFilter(fragment.filterButton.getCurrentState()), fragment.context,AudioPlayerService.shuffleMode);

            // assign custom adapter to our ListView
            fragment.songList.setAdapter(null);
            fragment.songList.setAdapter(fragment.adapter);
            fragment.songList.setTextFilterEnabled(true);
        }
    }
}
