/*
 * Loads the device's videos from a VideoMediaStore on a background thread and hands a non-empty
 * result to its callback on the main thread; an empty or failed query produces no callback.
 */
package com.daldera.jellycar.RBVideoPlayer.Services;

import android.os.AsyncTask;

import com.daldera.jellycar.RBVideoPlayer.ViewModel.VideoItem;

import java.util.ArrayList;

public class VideoListLoader extends AsyncTask<ArrayList<VideoItem>, Void, ArrayList<VideoItem>> {

    /**
     * Set from cb by the constructor; may be replaced before execute.
     */
    public VideoListCallback callback = null;
    private VideoMediaStore repository;

    public VideoListLoader(VideoMediaStore store, VideoListCallback cb)	{
        this.repository = store;
        this.callback = cb;
    }

    @Override
    protected ArrayList<VideoItem> doInBackground(ArrayList<VideoItem>... noArgs) {
        // The varargs parameters are ignored; the query takes no input.
        return loadVideos(noArgs);
    }

    @Override
    protected void onPostExecute(ArrayList<VideoItem> result) {
        notifyVideosLoaded(result);
    }

    protected ArrayList<VideoItem> loadVideos(ArrayList<VideoItem>... noArgs) {
        ArrayList<VideoItem> videos = repository.queryVideos();
        // Empty results become null so notifyVideosLoaded can skip them.
        if (videos == null || videos.isEmpty()){ return null; }
        else { return videos; }
    }

    protected void notifyVideosLoaded(ArrayList<VideoItem> videos) {
        if (videos != null){
            // callback must be set by now, since every non-null result reaches it.
            callback.onVideosLoaded(videos);
        }
    }
}
