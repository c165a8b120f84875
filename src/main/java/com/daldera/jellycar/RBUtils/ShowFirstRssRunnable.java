/*
 * Opens the RSS screen in the center fragment container with SHOW_FIRST set. TtsProgressListener
 * runs it on the UI thread after a news request has been spoken.
 */
package com.daldera.jellycar.RBUtils;

import android.os.Bundle;

import com.daldera.jellycar.R;
import com.daldera.jellycar.RBRSSReader.Activities.RSSFragment;

class ShowFirstRssRunnable implements Runnable {
        final TtsProgressListener listener;

        ShowFirstRssRunnable(TtsProgressListener tts) {
            super();
            listener = tts;
        }
        @Override
        public void run() {

            // Start RSS News
            Bundle b = new Bundle();
            b.putBoolean("SHOW_FIRST", true);
            FragmentNavigator.replaceFragmentDeferred(null,RSSFragment.class,R.id.center_fragment, b, null);
        }
    }
