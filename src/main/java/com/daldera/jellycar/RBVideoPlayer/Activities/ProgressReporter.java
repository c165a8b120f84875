/*
 * Started by playVideo, this task broadcasts the video's current position under
 * "CURRENT_DURATIONValue" with command 1, then schedules itself again in 500 ms while playing.
 */
package com.daldera.jellycar.RBVideoPlayer.Activities;

import android.content.Intent;

/**
 * Implementation for reporting on progress to the progress update receiver.
 */
class ProgressReporter implements Runnable {
	final VideoPlayerFragment fragment;
	ProgressReporter(VideoPlayerFragment fragment) {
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

			// Posts the fragment's progressRunnable field, so a replacement set by resumePlayback
			// takes over the loop.
			this.fragment.handler.postDelayed(this.fragment.progressRunnable, 500L);
		}
	}
}
