/*
 * Plays a tapped favourite: it takes the WebRadioItem at that position, sends its first stream URL
 * to the player service in the app's own package, then shows the loading indicator.
 */
package com.daldera.jellycar.RBWebRadio;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FavouriteItemClickListener implements AdapterView.OnItemClickListener {
    final SelectionItemClickListener parent;


    FavouriteItemClickListener(SelectionItemClickListener p) {
        this.parent = p;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // The parameter named parent hides the field, so this.parent is needed to reach the
        // listener and through it the fragment.
        WebRadioItem c = (WebRadioItem)this.parent.fragment.itemsListView.getItemAtPosition(position);
        Intent i = new Intent("com.example.android.musicplayer.action.ACTION_PLAY_WEBRADIO_STREAM");
        i.putExtra("WEBRADIO_URL",c.getStreams().get(0).getUrl());
        view.getContext().startService(i.setPackage(view.getContext().getPackageName()));
        this.parent.fragment.showLoading();
    }
}
