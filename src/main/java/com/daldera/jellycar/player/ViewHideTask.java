/*
 * Runs on the UI thread and takes the volume seek bar out of the layout by setting it to GONE.
 */
package com.daldera.jellycar.player;

import android.view.View;

class ViewHideTask implements Runnable {
     final DelayedHideRunnable runnable;

     ViewHideTask(DelayedHideRunnable hideRunnable)
     {
         this.runnable = hideRunnable;
     }

     @Override
     public void run()
     {
         this.runnable.TBF.volumeSeekBar.setVisibility(View.GONE);
     }
}
