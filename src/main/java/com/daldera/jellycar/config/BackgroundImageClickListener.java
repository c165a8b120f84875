/*
 * Turns a tap on a gallery image into a local broadcast that carries the image's URI as text, so
 * any receiver registered for the background-image action can apply it.
 */
package com.daldera.jellycar.config;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;

import com.daldera.jellycar.RBImageGallery.Activities.ViewModel.ImageItem;

class BackgroundImageClickListener implements AdapterView.OnItemClickListener {
    final BackgroundConfigFragment owner;

    BackgroundImageClickListener( BackgroundConfigFragment fragment )
    {
        owner = fragment;
    }
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id)
    {
        // The tapped item is read from the owner's gallery and cast to ImageItem.
        ImageItem item = (ImageItem) (owner.imageGallery.getItemAtPosition(index));

        Intent intent = new Intent("BG_IMAGE_NOTIFICATON");

        // The whole content URI is sent, so the receiver can open the image through the resolver.
        intent.putExtra("BG_IMAGE_URI", item.getUri().toString());
        // Local broadcasts stay within this app's process.
        LocalBroadcastManager.getInstance(view.getContext()).sendBroadcast(intent);

    }
}
