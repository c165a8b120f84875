package com.daldera.jellycar.RBMediaPlayer.ui;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daldera.jellycar.RBMediaPlayer.Adapters.AudioListAdapter;
import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;
import com.daldera.jellycar.RBMediaPlayer.ViewModel.AudioItem;

import java.util.ArrayList;

/**
 * A tap on a track makes the shown list the playlist and asks the service to play it. A tap on an
 * artist, album or genre row (rows without a track id) lists that group's tracks; a row that
 * matches no track, such as the "Nothing Found" hint, goes back.
 */
class ItemClickListener implements AdapterView.OnItemClickListener
{
    final MusicPlayerFragment fragment;

    ItemClickListener(final MusicPlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    /**
     * The field the current filter groups by: album (mode 1), artist (2, held in the title field)
     * or genre (3); other modes have no groups.
     */
    private static String groupKey(AudioItem item)
    {
        switch (AudioPlayerService.shuffleMode)
        {
            case 1:
                return item.getAlbum();
            case 2:
                return item.getTitle();
            case 3:
                return item.getGenre();
            default:
                return null;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        AudioItem item = fragment.adapter.getAudioItem(position);
        if (item.getAudioId() != 0)
        {
            AudioPlayerService.playlist = fragment.adapter.getAudioItems();
            fragment.adapter.setSelectedPosition(position);
            Context context = fragment.context;
            Intent intent = new Intent("com.example.android.musicplayer.action.PLAYLISTVIEWITEM");
            intent.putExtra("AUDIO_ITEM", item);
            intent.putExtra("POSITION", position);
            context.startService(intent.setPackage(context.getPackageName()));
            return;
        }

        // collect the tracks of the tapped group
        String tappedKey = groupKey(item);
        ArrayList<AudioItem> groupItems = new ArrayList<>();
        for (AudioItem song : AudioPlayerService.allSongs)
        {
            if (tappedKey != null && tappedKey.equals(groupKey(song)))
                groupItems.add(song);
        }
        if (groupItems.isEmpty())
        {
            new GoBackClickListener(fragment).onClick(view);
            return;
        }
        fragment.adapter = new AudioListAdapter(groupItems, fragment.context, 0);
        fragment.songList.setAdapter(null);
        fragment.songList.setAdapter(fragment.adapter);
        fragment.songList.setTextFilterEnabled(true);
        fragment.goBackButton.setVisibility(View.VISIBLE);
    }
}
