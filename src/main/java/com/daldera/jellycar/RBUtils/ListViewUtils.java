/*
 * Helpers for getting the view that shows a list position and for setting item backgrounds.
 */
package com.daldera.jellycar.RBUtils;

import android.view.View;
import android.widget.AbsListView;

public class ListViewUtils {

    public static View getViewAtPosition( int position, AbsListView view ) {
        View result;

        final int firstPosition = view.getFirstVisiblePosition();
        // Visible children map to adapter positions firstPosition through lastPosition; with first
        // 10 and 5 children, positions 10 to 14 are on screen and 12 maps to child index 2.
        final int lastPosition = firstPosition + view.getChildCount() - 1;
        // Off-screen positions get a newly built view from the adapter with no view to reuse; it
        // is not one of the list's children.
        if (position < firstPosition || position > lastPosition) {
            // Get the view from the adapter if it's not visible
            result = view.getAdapter().getView(position, null, view);
        } else {
            final int childIndex = position - firstPosition;
            result = view.getChildAt(childIndex);
        }

        return result;
    }

    public static void setBackgroundResource ( View itemView, int resId ) {
        itemView.setBackgroundResource(resId);
    }

    public static void setBackgroundResourceIfNotNull ( View itemView, int resId ) {
        if ( itemView != null ) {
            itemView.setBackgroundResource(resId);
        }
    }
}
