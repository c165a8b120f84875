/*
 * Handles a tap on a station row by sending the station's first stream URL to a play-stream action
 * that a service inside this app handles. After the start request is sent, it shows the fragment's
 * loading state.
 */
package com.daldera.jellycar.RBWebRadio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class WebRadioItemClickListener implements AdapterView.OnItemClickListener {

    final WebRadioResultReceiver owner;

    WebRadioItemClickListener(final WebRadioResultReceiver owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        WebRadioItem clickedItem = (WebRadioItem) this.owner.fragment.itemsListView.getItemAtPosition(position);
        Intent intent = new Intent("com.example.android.musicplayer.action.ACTION_PLAY_WEBRADIO_STREAM");
        // Only the first entry of getStreams() is used, so a station with an empty stream list
        // throws IndexOutOfBoundsException here.
        intent.putExtra("WEBRADIO_URL", ((StreamItem) clickedItem.getStreams().get(0)).getUrl());
        // setPackage keeps the intent inside this app's own package.
        view.getContext().startService(intent.setPackage(view.getContext().getPackageName()));
        this.owner.fragment.showLoading();
    }

}
