package com.daldera.jellycar.bottombar;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.daldera.jellycar.R;

/**
 * Bottom bar of the music player: the home button, then previous track, play/pause and next track,
 * each sent to AudioPlayerService as its action.
 */
public class AudioBottomBarFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_bottombar_audio, container, false);
        ImageButton previousButton = (ImageButton) rootView.findViewById(R.id.btnBottombar_audio_previous);
        ImageButton playButton = (ImageButton) rootView.findViewById(R.id.btnBottombar_audio_play);
        ImageButton nextButton = (ImageButton) rootView.findViewById(R.id.btnBottombar_audio_next);
        ImageButton homeButton = (ImageButton) rootView.findViewById(R.id.btnBottombar_home);
        homeButton.setOnClickListener(new HomeClickListener(this));
        previousButton.setOnClickListener(new AudioActionClickListener("com.example.android.musicplayer.action.ACTION_PLAY_PREVIOUS_TRACK"));
        playButton.setOnClickListener(new AudioActionClickListener("com.example.android.musicplayer.action.ACTION_PLAY_PAUSE"));
        nextButton.setOnClickListener(new AudioActionClickListener("com.example.android.musicplayer.action.ACTION_PLAY_NEXT_TRACK"));
        return rootView;
    }
}
