/*
 * Starts a keyword search when the go button is clicked. It shows a spinner if none is showing,
 * then starts the search service with the search box text as the KEYWORD extra. setPackage limits
 * the intent to this app.
 */
package com.daldera.jellycar.GoogleSearch;

import android.content.Intent;
import android.view.View;

import com.daldera.jellycar.RBUtils.CircularProgressView;

class SearchClickListener implements View.OnClickListener {
	final GoogleSearchFragment fragment;

	SearchClickListener(GoogleSearchFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {

		// Guards against stacking a second spinner on repeated clicks; the search request is still
		// sent on each click.
		if (!fragment.loading) {
			fragment.loadingView = new CircularProgressView(fragment.getActivity(),"Loading...", 100f, 10f);
			fragment.loadingView.setMinimumHeight(100);
			fragment.loadingView.setMinimumWidth(100);
			fragment.loadingContainer.addView(fragment.loadingView);
			fragment.loading = true;
		}

		Intent intent = new Intent("com.example.android.googlesearch.action.ACTION_SEARCH_KEYWORD");
		intent.putExtra("KEYWORD", fragment.searchBox.getText().toString());
		fragment.getActivity().startService(intent.setPackage(fragment.getActivity().getPackageName()));
	}
}
