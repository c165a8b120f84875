/*
 * Touch listener for the GPS button that never consumes touch events.
 */
package com.daldera.jellycar.player;

import android.view.MotionEvent;
import android.view.View;

class GpsTouchListener implements View.OnTouchListener {
    final TopBarFragment TBF;

    GpsTouchListener(TopBarFragment tBF)
    {
        this.TBF = tBF;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Returning false leaves the touch unconsumed, so the view goes on handling it.
        return false;
    }
}
