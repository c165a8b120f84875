package com.daldera.jellycar.RBUtils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.daldera.jellycar.R;

public class MultiStateButtonCalcRoute extends Button
{
    private static final int[] defaultStateIds = {R.attr.state_default};
    private static final int[] calcRouteStateIds = {R.attr.state_calc_route};
    private static final int[] startStateIds = {R.attr.state_start};
    public String currentState;

    public String getCurrentState()
    {
        return currentState;
    }

    public void setCURRENT_STATE(String currentState)
    {
        this.currentState = currentState;
    }

    public MultiStateButtonCalcRoute(Context context) {
        super(context);
    }

    public MultiStateButtonCalcRoute(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiStateButtonCalcRoute(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected int[] onCreateDrawableState(int extraSpace)
    {
        final int[] _drawableStates = super.onCreateDrawableState(extraSpace + 2);
        if (currentState == null || currentState.isEmpty()) currentState = "default";
        if (currentState.equals("default"))
            mergeDrawableStates(_drawableStates, defaultStateIds);
        if (currentState.equals("calc_route"))
            mergeDrawableStates(_drawableStates, calcRouteStateIds);
        if (currentState.equals("start"))
            mergeDrawableStates(_drawableStates, startStateIds);
        return _drawableStates;
    }
}
