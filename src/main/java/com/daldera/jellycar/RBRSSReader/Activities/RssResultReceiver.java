/*
 * Receives the parsed feed items from RSSService and shows them. It swaps in a new RssItemAdapter
 * on the fragment's content list, attaches the item click listener, starts loading each item's
 * image, makes the list visible and removes the progress view. The result code is not checked.
 */
package com.daldera.jellycar.RBRSSReader.Activities;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.view.View;

import com.daldera.jellycar.RBRSSReader.adapter.RssItemAdapter;
import com.daldera.jellycar.RBRSSReader.model.RssItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class RssResultReceiver extends ResultReceiver
{
  final RSSFragment fragment;

  RssResultReceiver( RSSFragment rssFragment, Handler handler )
  {
    super(handler);
    this.fragment = rssFragment;
  }

  @Override
  protected void onReceiveResult(int resultCode, Bundle resultData)
  {
    // Unchecked cast of the serialized list, which is null when the "RSS_RESULT" key is missing.
    List<RssItem> arrayList = (List<RssItem>)resultData.getSerializable("RSS_RESULT");

    if (arrayList == null)
    {
      arrayList = new ArrayList<RssItem>();
    }

    // A null or empty result becomes a single placeholder row whose title is the message and whose
    // description, link and thumbnail are null. Clicking that row therefore speaks nothing.
    if (arrayList.isEmpty())
    {
      arrayList.add(new RssItem("RSS feed is not reachable or no internet connection available.", null, null, null));
    }

    this.fragment.rssAdapter = new RssItemAdapter(this.fragment.context, arrayList);
    this.fragment.contentList.setAdapter(this.fragment.rssAdapter);
    // A fresh listener is installed with each result and replaces the previous one.
    this.fragment.contentList.setOnItemClickListener(new RssItemClickListener(this));

    Iterator<RssItem> iterator = arrayList.iterator();

    while (iterator.hasNext())
    {
      // Each item gets the new adapter, the same one the list shows.
      iterator.next().loadImage(this.fragment.rssAdapter);
    }

    // The list is shown and the progress view removed even when only the placeholder is present.
    this.fragment.contentList.setVisibility(View.VISIBLE);
    this.fragment.removeProgressView();
  }
}
