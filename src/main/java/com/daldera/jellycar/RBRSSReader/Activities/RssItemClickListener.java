/*
 * Handles a click on a feed item. If music is playing it sends a play/pause toggle and records
 * that on the fragment, so onDestroy can resume it. It then highlights the row and speaks the
 * item's link. The fragment is reached through the receiver that installed this listener.
 */
package com.daldera.jellycar.RBRSSReader.Activities;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.daldera.jellycar.RBMediaPlayer.Services.AudioPlayerService;
import com.daldera.jellycar.RBRSSReader.model.RssItem;

class RssItemClickListener implements AdapterView.OnItemClickListener
{
  final RssResultReceiver receiver;

  RssItemClickListener( RssResultReceiver recv )
  {
    this.receiver = recv;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long l)
  {

      //Stop the current song
      if (AudioPlayerService.isPlaying)
      {
          // The flag tells RSSFragment.onDestroy that this screen paused the music.
          receiver.fragment.pausedMusic = true;
          Intent intentm = new Intent("com.example.android.musicplayer.action.ACTION_PLAY_PAUSE" );
          // setPackage limits the toggle to this app's own service.
          view.getContext().startService(intentm.setPackage(view.getContext().getPackageName()));
      }

      this.receiver.fragment.highlightItem(position);
      // The row is read from contentList's current adapter, which RssResultReceiver installs.
      RssItem item = ((RssItem)receiver.fragment.contentList.getItemAtPosition(position));
      // Reads out the link; the placeholder row has a null link, which speak skips.
      receiver.fragment.speak(item.getLink());
  }
}
