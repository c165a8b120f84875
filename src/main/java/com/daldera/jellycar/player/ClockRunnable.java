/*
 * Updates the clock, then reposts itself on the fragment's handler after 1000 ms, so each run
 * schedules the next.
 */
package com.daldera.jellycar.player;

class ClockRunnable
        implements Runnable
{
    final TopBarFragment TBF;

    ClockRunnable(TopBarFragment topBarFragment)
    {
        this.TBF = topBarFragment;
    }

    @Override
    public void run()
    {
        this.TBF.updateClock();
        this.TBF.handler.postDelayed(this, 1000L);
    }
}
