/*
 * Fragment that holds a search box, a go button, a loading area and a results list. Its listener
 * classes read and write its package-private fields directly. A click or keyboard action shows a
 * spinner and starts a search service with the keyword. The results come back as a local broadcast
 * to resultsReceiver, which fills resultsList and removes the spinner. The receiver is registered
 * only between onResume and onPause, so results that arrive while the fragment is paused are not
 * delivered.
 */
package com.daldera.jellycar.GoogleSearch;

import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ListView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.CircularProgressView;

public class GoogleSearchFragment extends Fragment {

	View rootView;
	View selectedItemView;
	ListView resultsList;
	EditText searchBox;
	private ImageButton goButton;
	FrameLayout loadingContainer;
	CircularProgressView loadingView;
	/**
	 * True while a spinner is shown; the click and editor listeners set it and
	 * SearchResultsReceiver clears it.
	 */
	boolean loading;
	Context context;
	Bundle savedState;
	
	/**
	 * A single receiver for the fragment's lifetime, registered and unregistered with the same
	 * instance.
	 */
	protected BroadcastReceiver resultsReceiver = new SearchResultsReceiver(this);
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		
		super.onSaveInstanceState(savedInstanceState);
		
		
		// The view is inflated and wired only once; later calls return the cached view with its
		// listeners and list contents intact.
		if(rootView == null){
			rootView = inflater.inflate(R.layout.fragment_customgooglesearch_main, container, false);
			context = rootView.getContext();
			// Captured only at first inflation; ResultClickListener later passes it to
			// FragmentNavigator.
			savedState = savedInstanceState;
			loadingContainer = (FrameLayout) rootView.findViewById(R.id.googleSearchLoadingContainerView);
			searchBox = (EditText) rootView.findViewById(R.id.textViewGoogleSearch); 
			goButton = (ImageButton) rootView.findViewById(R.id.googleGoSearch);
			goButton.setOnClickListener(new SearchClickListener(this));
			searchBox.setOnHoverListener(new SearchHoverListener(this));
			searchBox.setOnEditorActionListener(new SearchEditorActionListener(this)); //Called after the virtual keyboard Go button is pressed
			resultsList = (ListView) rootView.findViewById(R.id.customGoogleSearchResultsList);
		} else{ //If rootView is not null reuse the existing view, detaching it from its old parent
			// A view can have only one parent, and adding one that is still attached throws
			// IllegalStateException, so the cached view is detached first.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		
		return rootView;	
	}
	
	@Override
	public void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(resultsReceiver);	
	}

	@Override
	public void onResume() {
		super.onResume();
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(resultsReceiver, new IntentFilter("com.example.android.googlesearch.action.ACTION_SEARCH_RESULTS"));
	}
	
	

}
