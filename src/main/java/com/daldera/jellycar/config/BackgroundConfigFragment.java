/*
 * Shows images in a Gallery: the first onCreateView starts a service with an image-list request,
 * and results come back as local broadcasts to the receiver made in the constructor. handleCommand
 * turns a command-2 result into the Gallery's adapter and click listener. The receiver is
 * registered only in onStart, while onPause, onStop and onDestroy each unregister it, so
 * broadcasts are received from onStart until the next onPause.
 */
package com.daldera.jellycar.config;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBImageGallery.Activities.gallery.ImageGalleryAdapter;

import java.util.ArrayList;

public class BackgroundConfigFragment extends Fragment {

    private View rootView;

    private BroadcastReceiver receiver;

    Gallery imageGallery;

    public BackgroundConfigFragment() {
        receiver = new IntentForwardReceiver(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and kept across view re-creation; on later calls it is
        // detached from its old parent, since a view can have only one parent when the container
        // adds it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_config_background, container, false);
            imageGallery = (Gallery) rootView.findViewById(R.id.imageGalleryConfig);
            // Setting the package keeps the request inside this app.
            Intent refreshIntent = new Intent("com.example.android.imagegallery.action.ACTION_GET_ALL_IMAGES");
            rootView.getContext().startService(refreshIntent.setPackage(rootView.getContext().getPackageName()));
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }

        return rootView;
    }

    /**
     * Requires onCreateView to have run, since it uses rootView and imageGallery, and the intent
     * must carry extras. A missing COMMAND reads as 0 and, like any value other than 2, is
     * ignored.
     */
    final void handleCommand(Intent intent){
        Bundle b = intent.getExtras();
        switch(b.getInt("COMMAND", 0)){
            case 2:
                final ArrayList images = b.getParcelableArrayList("CONTACTS_LIST");
                final ImageGalleryAdapter adapter = new ImageGalleryAdapter(images, rootView.getContext());
                imageGallery.setAdapter(adapter);
                imageGallery.setOnItemClickListener(new BackgroundImageClickListener(this));
                break;
        }
    }

    @Override
    public void onStart(){
        super.onStart();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).registerReceiver(receiver, new IntentFilter("dk.eal.kbr.android.example.asyncservicecallbacktoactivity.communication.REQUEST_PROCESSED"));
    }

    @Override
    public void onStop(){
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(receiver);
        super.onStop();
    }

    @Override
    public void onPause(){
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(receiver);
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        LocalBroadcastManager.getInstance(getActivity().getApplicationContext()).unregisterReceiver(receiver);
    }

}
