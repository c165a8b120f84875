/*
 * A Button that merges one custom drawable state attribute for the random, repeat-all or
 * repeat-single mode named by currentState. When no state has been set, the mode read from
 * AppSettings is stored and used; setCURRENT_STATE changes the mode and refreshes the drawable
 * state, which runs onCreateDrawableState again.
 */
package com.daldera.jellycar.RBMediaPlayer.Utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBUtils.AppSettings;

public class MultiStateButtonRepeatMode extends Button
{
	private static final int[] randomState = {R.attr.state_random};
	private static final int[] repeatAllState = {R.attr.state_all};
	private static final int[] repeatSingleState = {R.attr.state_single};
	
	public String currentState;

	public MultiStateButtonRepeatMode(Context context)
	{
		super(context);
	}

	public MultiStateButtonRepeatMode(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public MultiStateButtonRepeatMode(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
	
	public String getCurrentState() {
		return currentState;
	}

	@Override
    protected int[] onCreateDrawableState(int extraSpace)
    {
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 2);
        
        // Settings are initialised with the view's context on every state build, before the repeat
        // mode is read from them.
        AppSettings.getInstance().init(getContext());
        
        if (currentState == null || currentState.isEmpty())
        	currentState = AppSettings.getInstance().getRepeatMode();
        
		// Matching is exact and case-sensitive; any other string merges no extra state.
		if(currentState.equals("random"))
		{
			mergeDrawableStates(drawableState, randomState);
		}
		
		if(currentState.equals("repeatall"))
		{
			mergeDrawableStates(drawableState, repeatAllState);
		}
		
		if(currentState.equals("repeatsingle"))
		{
			mergeDrawableStates(drawableState, repeatSingleState);
		}
		

        return drawableState;
    }


	public void setCURRENT_STATE(String state) {
		this.currentState = state;
		refreshDrawableState();
	}
}
