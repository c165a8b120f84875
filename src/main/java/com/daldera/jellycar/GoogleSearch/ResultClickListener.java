/*
 * Opens the tapped search result. It reads the SearchResultItem at the tapped position from the
 * fragment's list, and replaces the center fragment with a WebBrowserFragment whose arguments
 * carry the item's URL under TARGET_URL. It replaces the bottom fragment with a
 * BrowserBottomBarFragment. Then it moves the highlight from the previously selected row to the
 * tapped one, using day or night drawables depending on TimeUtils.isWithinOperatingHours.
 */
package com.daldera.jellycar.GoogleSearch;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.FragmentNavigator;
import com.daldera.jellycar.RBUtils.ListViewUtils;
import com.daldera.jellycar.RBUtils.TimeUtils;
import com.daldera.jellycar.bottombar.BrowserBottomBarFragment;
import com.daldera.jellycar.webbrowser.WebBrowserFragment;

/**
 * Receives a click event from the {@link AdapterView} displaying 
 * the list of search results from a google search and opens 
 * a webpage with the URL indicated by the clicked search result
 *
 */
class ResultClickListener implements AdapterView.OnItemClickListener{

	final SearchResultsReceiver receiver;
	final Context context;
	
	ResultClickListener(SearchResultsReceiver receiver, Context context) {
		super();
		this.receiver = receiver;
		this.context = context;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The cast relies on the list's adapter returning SearchResultItem objects, as the adapter
		// built by SearchResultsReceiver does.
		SearchResultItem item = (SearchResultItem) receiver.fragment.resultsList.getItemAtPosition(position);

		Bundle bundle = new Bundle();
		bundle.putString("TARGET_URL", item.getUrl());

		FragmentNavigator.replaceFragment(receiver.fragment.getActivity(), receiver.fragment.savedState, WebBrowserFragment.class, R.id.center_fragment, bundle, null, null);
		FragmentNavigator.replaceFragment(receiver.fragment.getActivity(), receiver.fragment.savedState, BrowserBottomBarFragment.class, R.id.bottom_fragment, null, null, null);


		View v = ListViewUtils.getViewAtPosition(position, receiver.fragment.resultsList);
		// The old row is reset only when a different row was tapped; tapping the selected row
		// again leaves its highlight as is.
		if(receiver.fragment.selectedItemView != null && receiver.fragment.selectedItemView != v){
			// True selects the day drawable variants, false the default ones.
			if(TimeUtils.isWithinOperatingHours(context)){
				ListViewUtils.setBackgroundResource(receiver.fragment.selectedItemView, R.drawable.list_style_default_border_left_day);
			} else{
				ListViewUtils.setBackgroundResource(receiver.fragment.selectedItemView, R.drawable.list_style_default_border_left);
			}
		}
		// The tapped row becomes the selection even when v is null, which is why the IfNotNull
		// setters are used below.
		receiver.fragment.selectedItemView = v;
		if(TimeUtils.isWithinOperatingHours(context)){
			ListViewUtils.setBackgroundResourceIfNotNull(receiver.fragment.selectedItemView, R.drawable.list_style_selected_border_left_day);
		} else{
			ListViewUtils.setBackgroundResourceIfNotNull(receiver.fragment.selectedItemView, R.drawable.list_style_selected_border_left);
		}

	}


}
