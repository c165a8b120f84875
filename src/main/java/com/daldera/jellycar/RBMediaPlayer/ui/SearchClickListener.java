/*
 * Replaces the list with songs matching the search box text, marks AudioPlayerService.initialized
 * true and empties the box.
 */
package com.daldera.jellycar.RBMediaPlayer.ui;

import android.view.View;

import com.daldera.jellycar.RBMediaPlayer.Adapters.AudioListAdapter;
import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;

class SearchClickListener implements View.OnClickListener
{
    final MusicPlayerFragment fragment;

    SearchClickListener(final MusicPlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        String query = fragment.searchEditText.getText().toString();
        // The query is lowercased because searchItems compares it with lowercased fields, which
        // makes matching case-insensitive; mode 0 is the unfiltered mode.
        fragment.adapter = new AudioListAdapter(fragment.searchItems(query.toLowerCase()), fragment.context, 0);
        // assign custom adapter to our ListView
        fragment.songList.setAdapter(null);
        fragment.songList.setAdapter(fragment.adapter);
        fragment.songList.setTextFilterEnabled(true);

        AudioPlayerService.initialized = true;
        // clear the edittextfield
        fragment.searchEditText.setText("");
    }
}
