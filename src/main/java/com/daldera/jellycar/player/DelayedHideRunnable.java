/*
 * Hides the volume seek bar by handing a ViewHideTask to the UI thread of the activity held by
 * FragmentNavigator.
 */
package com.daldera.jellycar.player;

import com.daldera.jellycar.RBUtils.FragmentNavigator;

class DelayedHideRunnable implements Runnable {
    final TopBarFragment TBF;

    DelayedHideRunnable(TopBarFragment tBF)
    {
        this.TBF = tBF;
    }

    @Override
    public void run()
    {
        // With no activity set, nothing is hidden.
        if (FragmentNavigator.activity != null) {
            FragmentNavigator.activity.runOnUiThread(new ViewHideTask(this));
        }
    }
}
