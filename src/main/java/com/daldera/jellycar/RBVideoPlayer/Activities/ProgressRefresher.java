/*
 * Broadcasts the player's current position every 500 ms while the video plays; once playback
 * stops, nothing is reposted and the loop ends.
 */
package com.daldera.jellycar.RBVideoPlayer.Activities;

import android.content.Intent;

class ProgressRefresher implements Runnable {
	final VideoPlayerFragment fragment;

	ProgressRefresher(VideoPlayerFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (this.fragment.videoView.isPlaying()) {
			Intent intent = new Intent("com.rb.gui.rbgui.BLUETOOTHGSMSERVICEREQUEST");
			intent.putExtra("BTGSMCOMMAND",
					1);
			intent.putExtra("CURRENT_DURATIONValue",
					this.fragment.videoView.getCurrentPosition());

			this.fragment.broadcastManager.sendBroadcast(intent);

			// Reposts the fragment's current runnable, not this one.
			this.fragment.handler.postDelayed(this.fragment.progressRunnable, 500L);
		}
	}
}
