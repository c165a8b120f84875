/*
 * Picks the 3G button's signal icon from a strength value fixed when this task is built, with
 * airplane mode forcing the no signal icon.
 */
package com.daldera.jellycar.player;

import android.provider.Settings;

import com.daldera.jellycar.R;

class UiProgressRunnable
        implements Runnable {
    final int signalStrength;
    final TopBarFragment TBF;

    UiProgressRunnable(TopBarFragment tBF, int signalStrength)
    {
        this.TBF = tBF;
        this.signalStrength = signalStrength;
    }

    @Override
    public void run()
    {
        // Working on a local copy leaves the stored value unchanged.
        int i = this.signalStrength;
        // In airplane mode the signal is shown as absent.
        if (Settings.System.getInt(this.TBF.rootView.getContext().getContentResolver(), "airplane_mode_on", 0) != 0) {
            i = 0;
        }
        // Bands: above 30 is high, 10 to 30 average, 1 to 9 low, and 0 or below no signal; for
        // example 31 is high, 30 average and 9 low.
        if (i > 30) {
            this.TBF.threeGButton.setBackgroundResource(R.drawable.gsmsignal_high);
        }
        else if ((i >= 10) && (i <= 30))
        {
            this.TBF.threeGButton.setBackgroundResource(R.drawable.gsmsignal_average);
        }
        else if ((i < 10) && (i > 0))
        {
            this.TBF.threeGButton.setBackgroundResource(R.drawable.gsmsignal_low);
        }
        else
        {
            this.TBF.threeGButton.setBackgroundResource(R.drawable.gsmsignal_nosignal);
        }
    }
}
