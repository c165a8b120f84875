/*
 * Does what SearchClickListener does when the soft keyboard's Done or Go action fires, and also
 * hides the keyboard first.
 */
package com.daldera.jellycar.GoogleSearch;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.daldera.jellycar.RBUtils.CircularProgressView;

class SearchEditorActionListener implements TextView.OnEditorActionListener{
	final GoogleSearchFragment fragment;

	SearchEditorActionListener(GoogleSearchFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Any other editor action returns false, so the text view's default handling applies.
		if(actionId==EditorInfo.IME_ACTION_DONE || actionId==EditorInfo.IME_ACTION_GO){
			if (!fragment.loading) {
				fragment.loadingView = new CircularProgressView(fragment.getActivity(), "Loading...", 100f, 10f);
				fragment.loadingView.setMinimumHeight(100);
				fragment.loadingView.setMinimumWidth(100);
				fragment.loadingContainer.addView(fragment.loadingView);
				fragment.loading = true;
			}
			InputMethodManager imm = (InputMethodManager)fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
			// Hides the keyboard before the search starts, using the search box's window token.
			imm.hideSoftInputFromWindow(fragment.searchBox.getWindowToken(), 0);
			Intent intent = new Intent("com.example.android.googlesearch.action.ACTION_SEARCH_KEYWORD");
			intent.putExtra("KEYWORD", fragment.searchBox.getText().toString());
			fragment.getActivity().startService(intent.setPackage(fragment.getActivity().getPackageName()));
			// True marks the action as consumed.
			return true;
		}
		return false;
	}
}
