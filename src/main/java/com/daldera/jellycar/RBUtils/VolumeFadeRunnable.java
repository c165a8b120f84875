/*
 * Moves the music stream volume one level every 200 ms toward VolumeManager.targetVolume,
 * broadcasting each new level. When the level equals the target, it pauses the given player and
 * clears posts on the manager's main handler.
 */
package com.daldera.jellycar.RBUtils;

import android.media.AudioManager;
import android.media.MediaPlayer;

class VolumeFadeRunnable implements Runnable{

	final VolumeManager volumeControl;
	final MediaPlayer player;

	VolumeFadeRunnable(VolumeManager vc, MediaPlayer mp) {
		super();
		volumeControl = vc;
		this.player = mp;
	}

	@Override
	public void run() {

		volumeControl.currentVolume = volumeControl.audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		if(volumeControl.currentVolume == volumeControl.targetVolume){
				if(player != null){
					player.pause();
				}
				volumeControl.handler.removeCallbacksAndMessages(null);
		} else{
			// An upward step also needs headroom below the stream maximum. For example, with
			// current 3 and target 5 the level goes to 4, then 5, and then the pause branch runs.
			if (volumeControl.currentVolume < volumeControl.getMaxVolume(AudioManager.STREAM_MUSIC) && volumeControl.currentVolume <= volumeControl.targetVolume) {
				volumeControl.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						(int) volumeControl.currentVolume + 1, 0);
				volumeControl.currentVolume++;
				volumeControl.notifyVolumeChanged((int) volumeControl.currentVolume);
				volumeControl.fadeHandler.postDelayed(this, 200);
			} else if (volumeControl.targetVolume < volumeControl.currentVolume) {
				volumeControl.audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
						(int) volumeControl.currentVolume - 1, 0);
				volumeControl.currentVolume--;
				volumeControl.notifyVolumeChanged((int) volumeControl.currentVolume);
				volumeControl.fadeHandler.postDelayed(this, 200);
			} else{
				// Reached when the level is at the maximum but still below the target, so the fade
				// ends without pausing.
				volumeControl.handler.removeCallbacksAndMessages(null);
			}
		}
	}
	
}
