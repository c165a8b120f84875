/*
 * Plays one video passed in the "VIDEO_ITEM" argument and keeps a 500 ms progress broadcast loop
 * running while it plays. onCreateView wires the view, completion listener and broadcast manager,
 * then playVideo starts playback and the first progress task. A receiver registered in onResume
 * drives pausePlayback and resumePlayback, which save and restore the position and stop or restart
 * the loop; onPause and onDestroy unregister it and cancel pending progress posts.
 */
package com.daldera.jellycar.RBVideoPlayer.Activities;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBVideoPlayer.ViewModel.VideoItem;

public class VideoPlayerFragment extends Fragment {

    VideoView videoView;
    LocalBroadcastManager broadcastManager;
    Runnable progressRunnable;
    Handler handler;
    private View rootView;
    /**
     * Position in milliseconds saved by pausePlayback and sought to by resumePlayback; it starts
     * at 0.
     */
    private int pausePosition;
    private BroadcastReceiver receiver = new PlaybackReceiver(this);

    private void playVideo(VideoItem vidItem) {
        // A null item leaves the view hidden and the handler null.
        if (vidItem != null) {

            videoView.setVisibility(View.VISIBLE);
            videoView.requestFocus();

            videoView.setVideoURI(vidItem.getContentUri());
            videoView.start();

            // Setup the ActionProgressRunnable
            handler = new Handler();
            progressRunnable = new ProgressReporter(this);
            // The first progress report fires 500 ms after start; the task reposts itself while
            // playing.
            handler.postDelayed(progressRunnable, 500L);


        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept across calls; a reused view is only detached from its old
        // parent, so playback is set up once per instance.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_videoplayer_view, container, false);

            // Without this argument no video view, handler or broadcast manager is set up.
            if (getArguments() != null && getArguments().containsKey("VIDEO_ITEM")) {

                VideoItem vidItem = getArguments().getParcelable("VIDEO_ITEM");

                broadcastManager = LocalBroadcastManager.getInstance(rootView.getContext());

                videoView = (VideoView) rootView.findViewById(R.id.videoView);
                videoView.isHardwareAccelerated();
                videoView.setOnCompletionListener(new PlaybackCompletionListener(this));

                playVideo(vidItem);
            }
        }
        else if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(receiver);

        if (handler != null) {
            if (progressRunnable != null) {
                handler.removeCallbacks(progressRunnable);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(receiver);

        if (handler != null) {
            if (progressRunnable != null) {
                handler.removeCallbacks(progressRunnable);
            }
        }
    }

    final void resumePlayback(){
        videoView.seekTo(pausePosition);
        videoView.start();

        progressRunnable = new ProgressRefresher(this);
        // handler comes from playVideo, so resuming needs playback to have started.
        handler.postDelayed(progressRunnable, 500L);
    }

    final void pausePlayback(){
        pausePosition = videoView.getCurrentPosition();
        videoView.pause();
        // Cancels the pending progress post so no report is sent while paused.
        handler.removeCallbacks(progressRunnable);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Register the broadcast receiver
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(receiver,
                new IntentFilter("VIDEO_RECEIVER"));

    }

}
