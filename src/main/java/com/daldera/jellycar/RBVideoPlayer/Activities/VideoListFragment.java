package com.daldera.jellycar.RBVideoPlayer.Activities;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;
import com.daldera.jellycar.RBVideoPlayer.ViewModel.VideoItem;
import com.daldera.jellycar.RBVideoPlayer.adapter.VideoListAdapter;

import java.util.ArrayList;

/**
 * Shows the device's videos in a grid; the list arrives by local broadcast from the service, and a
 * tap swaps in the player and its bottom bar.
 */
public class VideoListFragment extends Fragment {

    GridView gridView;
    Bundle savedInstanceState;
    private View rootView;
    private AppSettings playerManager;
    private BroadcastReceiver resultReceiver = new VideoListReceiver(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
        // The inflated view is kept across view recreation, so the service is asked for items only
        // once per fragment instance.
        if (rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_videoplayer_main, container, false);

            gridView = (GridView) rootView.findViewById(R.id.videoListView);
            // AppSettings must be initialised before its instance is stored, since the list
            // handler calls setVidItemsCount on it.
            AppSettings.getInstance().init(rootView.getContext());
            playerManager = AppSettings.getInstance();

            // Ask the service for the video items
            Intent intent = new Intent("com.example.android.videoplayer.action.ACTION_VIDEO_GET_ITEMS");
            rootView.getContext().startService(intent.setPackage(rootView.getContext().getPackageName()));

        }
        else if (rootView.getParent() != null) {
            ((ViewGroup)rootView.getParent()).removeView(rootView);
        }

        // On reuse the view is first detached from any old parent, because a view may only have
        // one parent.
        return rootView;
    }

    @Override
    public void onStart() {
        // The receiver is registered only while started, so broadcasts arriving before onStart or
        // after onStop are dropped.
        super.onStart();

        // register resultreceiver
        LocalBroadcastManager.getInstance(rootView.getContext()).registerReceiver(resultReceiver,
                new IntentFilter("com.example.android.asyncservicecallbacktoactivity.communication.REQUEST_PROCESSED"));
    }

    /**
     * Dispatches on the "COMMAND" extra; an intent without it reads 0 and matches no case. An
     * intent with no extras at all would make getInt fail on null.
     */
    final void handleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        int command = extras.getInt("COMMAND", 0);

        switch (command){
            case 1:
                // Progress of the running player; the values are read but not shown
                int currentDuration = extras.getInt("CURRENT_VIDEO_DURATIONValue", 0);
                int totalDuration = extras.getInt("VIDEO_DURATIONValue", 0);
                break;
            case 2:
                // Update our list of video information
                ArrayList<VideoItem> videoList = extras.getParcelableArrayList("VIDEO_LIST");
                if (videoList != null && !videoList.isEmpty()){
                    // An empty or missing list leaves the grid and its click listener untouched.
                    playerManager.setVidItemsCount(videoList.size());


                    // Instantiate and set the list adapter
                    VideoListAdapter adapter = new VideoListAdapter(videoList, getActivity());
                    gridView.setAdapter(adapter);
                    gridView.setTextFilterEnabled(true);

                    gridView.setOnItemClickListener(new VideoItemClickListener(this));
                }
                break;
            case 3:
                // Information about a playing video; read but not used
                VideoItem item = extras.getParcelable("VIDEO_ITEM_DATA");
                break;
        }
    }

    @Override
    public void onStop() {
        // Must pair with the registration in onStart, or the receiver would keep a reference to a
        // stopped fragment.
        LocalBroadcastManager.getInstance(rootView.getContext()).unregisterReceiver(resultReceiver);
        super.onStop();
    }

}
