/*
 * Receives the video list that a VideoListLoader has loaded.
 */
package com.daldera.jellycar.RBVideoPlayer.Services;

import com.daldera.jellycar.RBVideoPlayer.ViewModel.VideoItem;

import java.util.ArrayList;

public interface VideoListCallback {
    void onVideosLoaded(ArrayList<VideoItem> videos);
}
