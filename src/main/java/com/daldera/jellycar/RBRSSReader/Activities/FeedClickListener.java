/*
 * Handles a click in the feed overview list. It asks the fragment to load the clicked entry's URL
 * and puts a circular progress view over the content container, which RssResultReceiver removes
 * through removeProgressView once the items arrive.
 */
package com.daldera.jellycar.RBRSSReader.Activities;

import android.view.View;
import android.widget.AdapterView;

import com.daldera.jellycar.RBUtils.CircularProgressView;
import com.daldera.jellycar.feed.model.FeedEntry;

class FeedClickListener implements AdapterView.OnItemClickListener
{
  final RSSFragment fragment;

  FeedClickListener( RSSFragment rSSFragment )
  {
    this.fragment = rSSFragment;
  }

  @Override
  public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
  {
    // loadFeed only starts the service and returns, so the progress view added below is in place
    // before any result is delivered.
    fragment.loadFeed(((FeedEntry)fragment.itemsList.getItemAtPosition(position)).getUrl());
    // The fragment keeps only this newest progress view, and that is the one removeProgressView
    // removes.
    fragment.progressView = new CircularProgressView(fragment.getActivity(), "Loading...", 100f, 10f);
    fragment.progressView.setMinimumHeight(100);
    fragment.progressView.setMinimumWidth(100);
    fragment.contentContainer.addView(fragment.progressView);
  }
}
