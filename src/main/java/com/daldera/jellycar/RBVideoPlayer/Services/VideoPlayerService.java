package com.daldera.jellycar.RBVideoPlayer.Services;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.daldera.jellycar.RBVideoPlayer.ViewModel.VideoItem;

import java.util.ArrayList;

// IntentService does a couple of things for us: it creates a default worker thread that executes
// all intents delivered to onStartCommand() separate from our application's main thread, creates a
// work queue that passes one intent at a time to the onHandleIntent() method, and stops the service
// after all the work is done.
public class VideoPlayerService extends IntentService implements VideoListCallback {

    private final IBinder binder = new VideoPlayerBinder(this);
    private Context context = null;
    private ArrayList<VideoItem> videos = null;

    public VideoPlayerService() {
        super("VideoPlayerService");
    }

    /**
     * Runs on the IntentService worker thread; an intent without an action gives a null command
     * and the switch on a String then throws.
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // Gets data from the incoming Intent.
        String command = intent.getAction();

        switch (command){
            case "com.example.android.videoplayer.action.ACTION_VIDEO_GET_ITEMS":
                // The application context is kept because broadcastVideoInfo later needs it after
                // this intent is done.
                this.context = getApplicationContext();

                ContentResolver resolver = context.getContentResolver();
                VideoMediaStore store = new VideoMediaStore(resolver);
                VideoListLoader loader = new VideoListLoader(store, this);
                loader.callback = this;
                // The loader delivers its result on the main thread through onVideosLoaded, after
                // this method has returned.
                loader.execute(new ArrayList[0]);
                break;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onVideosLoaded(ArrayList<VideoItem> videos) {
        // Null or empty results send nothing, so the list screen stays blank.
        if (videos != null && !videos.isEmpty()) {
            this.videos = videos;

            try {
                // Broadcast video information
                VideoItem vidItem = this.videos.get(0);
                // The first video's title and artist travel with the full list under command 2.
                broadcastVideoInfo(vidItem.getTitle(), vidItem.getArtist(), this.videos);

            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends on the channel VideoListFragment listens to; it is received only while that fragment
     * is started.
     */
    private void broadcastVideoInfo(String title, String artist, ArrayList<VideoItem> videoList){
        // Notify the UI that we are done processing the request by sending a new broadcast message
        Intent broadcastIntent = new Intent("com.example.android.asyncservicecallbacktoactivity.communication.REQUEST_PROCESSED");

        broadcastIntent.putExtra("COMMAND", 2);
        broadcastIntent.putExtra("VIDEO_ARTIST", artist);
        broadcastIntent.putExtra("VIDEO_TITLE", title);
        broadcastIntent.putExtra("VIDEO_LIST", videoList);

        LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
    }
}
