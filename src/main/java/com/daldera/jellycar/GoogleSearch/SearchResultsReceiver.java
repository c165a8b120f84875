/*
 * Fills the fragment's results list when a broadcast with the search-results action and a
 * SEARCH_RESULTS extra arrives. It builds a SearchResultAdapter from the items, attaches a
 * ResultClickListener, and removes the loading spinner.
 */
package com.daldera.jellycar.GoogleSearch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.daldera.jellycar.GoogleSearch.adapter.SearchResultAdapter;

import java.util.ArrayList;

/**
 * Receives a list of {@link SearchResultItem}s after a google search
 *
 */
class SearchResultsReceiver extends BroadcastReceiver {
    
	final GoogleSearchFragment fragment;
	
	SearchResultsReceiver(GoogleSearchFragment fragment) {
		super();
		this.fragment = fragment;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// Broadcasts with another action, or without the results extra, are ignored.
		if ("com.example.android.googlesearch.action.ACTION_SEARCH_RESULTS".equals(intent.getAction()) && intent.hasExtra("SEARCH_RESULTS")) {

			ArrayList<SearchResultItem> results = intent.getParcelableArrayListExtra("SEARCH_RESULTS");

			SearchResultAdapter adapter = new SearchResultAdapter(results, context);

			fragment.resultsList.setAdapter(adapter);
			// Each result set gets a new listener bound to the current context.
			fragment.resultsList.setOnItemClickListener(new ResultClickListener(this, context));
			
			// loading is reset only when a spinner exists to remove.
			if(fragment.loadingContainer != null && fragment.loadingView != null) {
				fragment.loadingContainer.removeView(fragment.loadingView);
				fragment.loading = false;
			}
		}
	}
}
