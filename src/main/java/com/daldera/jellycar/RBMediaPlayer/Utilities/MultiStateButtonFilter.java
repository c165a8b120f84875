/*
 * A Button whose drawable state carries one custom attribute chosen by the string currentState, so
 * a state-list drawable can show the artist, album, genre, no-filter or dir look. setCURRENT_STATE
 * stores the string and refreshes the drawable state, which makes Android call
 * onCreateDrawableState again.
 */
package com.daldera.jellycar.RBMediaPlayer.Utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.daldera.jellycar.R;

public class MultiStateButtonFilter extends Button
{
	private static final int[] artistState = {R.attr.state_artist};
	private static final int[] albumState = {R.attr.state_album};
	private static final int[] noFilterState = {R.attr.state_no_filter};
	private static final int[] genreState = {R.attr.state_genre};
	private static final int[] dirState = {R.attr.state_dir};
	
	public String currentState;

	public MultiStateButtonFilter(Context context)
	{
		super(context);
	}

	public MultiStateButtonFilter(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MultiStateButtonFilter(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public String getCurrentState() {
		return currentState;
	}

	@Override
    protected int[] onCreateDrawableState(int extraSpace)
    {
        // Two extra slots are reserved, but at most one attribute is merged because the exact
        // string checks below exclude each other; a string matching none adds nothing.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        
        // A null or empty state is stored as "nofilter", so getCurrentState returns that value
        // once any drawable state has been built.
        if (currentState == null || currentState.isEmpty())
        	currentState = "nofilter";
        
		if(currentState.equals("artist"))
		{
			mergeDrawableStates(drawableState, artistState);
		}
		
		if(currentState.equals("album"))
		{
			mergeDrawableStates(drawableState, albumState);
		}
		
		if(currentState.equals("genre"))
		{
			mergeDrawableStates(drawableState, genreState);
		}
		
		if(currentState.equals("nofilter"))
		{
			mergeDrawableStates(drawableState, noFilterState);
		}
		
		if(currentState.equals("dir"))
		{
			mergeDrawableStates(drawableState, dirState);
		}

        return drawableState;
    }


	public void setCURRENT_STATE(String state) {
		this.currentState = state;
		refreshDrawableState();
	}
}
