/*
 * Asks the input method manager to show the soft keyboard whenever the search box receives a hover
 * event.
 */
package com.daldera.jellycar.GoogleSearch;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class SearchHoverListener implements android.view.View.OnHoverListener {
	final GoogleSearchFragment fragment;

	SearchHoverListener(GoogleSearchFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	public boolean onHover(View v, MotionEvent event) {

		InputMethodManager mgr = (InputMethodManager) fragment.context.getSystemService(Context.INPUT_METHOD_SERVICE);
		mgr.showSoftInput(fragment.rootView, InputMethodManager.SHOW_IMPLICIT);

		// Returning false lets the view's own hover handling still run.
		return false;
	}
}
