/*
 * Rotates the repeat button through random, repeatall and repeatsingle, passing each new mode to
 * AppSettings.setRepeatMode so the button and the setting get the same string.
 */
package com.daldera.jellycar.RBMediaPlayer.ui;

import android.view.View;

import com.daldera.jellycar.RBUtils.AppSettings;

class RepeatClickListener implements View.OnClickListener
{
    final MusicPlayerFragment fragment;

    RepeatClickListener(final MusicPlayerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view)
    {
        String currentMode = fragment.repeatButton.getCurrentState();

        // Worked cycle: "random" becomes "repeatall", "repeatall" becomes "repeatsingle",
        // "repeatsingle" becomes "random". A null, empty or unrecognised state matches no branch,
        // so the click changes nothing.
        if (currentMode != null && !currentMode.isEmpty())
        {
            // rotate between three different states
            if (currentMode.equals("random"))
            {
                fragment.repeatButton.setCURRENT_STATE("repeatall");
                AppSettings settings = fragment.playbackManager;
                AppSettings.setRepeatMode("repeatall");
            }
            else if (currentMode.equals("repeatall"))
            {
                fragment.repeatButton.setCURRENT_STATE("repeatsingle");
                AppSettings settings = fragment.playbackManager;
                AppSettings.setRepeatMode("repeatsingle");
            }
            else if (currentMode.equals("repeatsingle"))
            {
                fragment.repeatButton.setCURRENT_STATE("random");
                AppSettings settings = fragment.playbackManager;
                AppSettings.setRepeatMode("random");
            }
        }
    }
}
