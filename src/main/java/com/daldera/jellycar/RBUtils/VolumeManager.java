/*
 * Process-wide singleton that controls the system music stream. It reads and scales the volume,
 * steps it up or down, fades it through VolumeFadeRunnable and routes audio over Bluetooth SCO.
 * getInstance stores a context, and init must then succeed before any method that uses
 * audioManager without a null check. Every level change goes out as a local broadcast carrying the
 * new level. The context, target volume and maximum volume are static and shared by all callers.
 */
package com.daldera.jellycar.RBUtils;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

public class VolumeManager implements AudioManager.OnAudioFocusChangeListener{
	/**
	 * Each call replaces the stored context, even when the instance already exists, so the latest
	 * caller's context is used for init and broadcasts.
	 */
	public static synchronized VolumeManager getInstance(Context ctx){

		context = ctx;
		
		if(instance==null){
			instance = new VolumeManager();
		}

		return instance;
	}
	
	final void notifyVolumeChanged(int level) {
			// Receivers must register for the full concatenated action string. The level travels
			// in the NEW_VOLUME extra.
			Intent v_intent = new Intent("rb.gui.rbgui.VolumeControl.VOLUME_CHANGED_NOTIFICATION"
					+ "VOLUME_CHANGED_NOTIFICATION");
			v_intent.putExtra("NEW_VOLUME", level);
			LocalBroadcastManager
					.getInstance(VolumeManager.context).sendBroadcast(v_intent);
	}
	
	private static VolumeManager instance = null;
	
	/**
	 * The level VolumeFadeRunnable fades toward. Because it is static, the runnable reads it
	 * through the class.
	 */
	static float targetVolume = 0;
	
	 private static Context context = null;
	private final List<Object> pendingList = new ArrayList<Object>();
	
	private SpeechFeedbackMode mode = SpeechFeedbackMode.PLAY_SOUND;
	
	/**
	 * Scaling factor applied to the normalized volume.
	 */
	private float volumeScale = 1.0f;
	
	// Maximum volume of the system
	public static float maxVolume = 0;
	// Saved original volume of the system
	private static float savedVolume = 0;
	// MediaPlayer passed to init()
	private MediaPlayer mediaPlayer = null;
	private boolean active = false;
	// Defines a new audio manager for the app
	AudioManager audioManager = null;
	// Handler to handle processes
	Handler handler = new Handler();
	// Current volume of the system
	float currentVolume = 0;
	// Stream that increaseVolume and decreaseVolume change
	private int streamId = AudioManager.STREAM_MUSIC;
	// Handler and task for the VolumeFadeRunnable
	Handler fadeHandler;
	private Runnable fadeTask;
	
	 private VolumeManager() {

	    }
	
	/**
	 * Returns false, leaving audioManager null, while getInstance has not stored a context. On
	 * success it records the music stream's maximum level.
	 */
	public boolean init(MediaPlayer mp){
		// If the context is still null return false, otherwise the VolumeManager is not initialized
		if(context==null){
			return false;
		} else {
			audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
			mediaPlayer = mp;
			maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			return true;
		}
	}
	
	/**
	 * Returns the scaled music stream volume
	 * @return
	 */
	public float getVolume() {
		return getNormalizedVolume() * volumeScale;
	}
	
	/**
	 * @return real volume level, equal to currentVolume/maxVolume ratio
	 */
	private float getNormalizedVolume() {
		if (audioManager == null)
			return 0.0f;

		// The ratio of current to maximum level, e.g. 6 of 15 gives 0.4. Because maxVolume is a
		// float, this is not integer division.
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
	}
	
	@SuppressWarnings("boxing")
	public float getCurrentVolume(){
		if (audioManager == null){
			return 0.0f;
		}
		return audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	}
	
	@SuppressWarnings("boxing")
	public int getMaxVolume(int StreamType){
		return audioManager.getStreamMaxVolume(StreamType);
	}
	
	@SuppressWarnings("boxing")
	public void fadeVolume(float volume, MediaPlayer player, boolean decrease){
		if(audioManager!=null){
			// The level before the fade is saved. With decrease set, the stream drops to 0 and
			// fades back up to the saved level, e.g. from 0 to 8 in steps 200 ms apart. Otherwise
			// it fades from the current level to the given volume.
			savedVolume = audioManager.getStreamVolume(audioManager.STREAM_MUSIC);
			if(decrease){
				audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
				VolumeManager.targetVolume = savedVolume;
			} else {
				VolumeManager.targetVolume = volume;
			}
			
			ArrayList<Integer> musicStreams = new ArrayList<Integer>();
			musicStreams.add(AudioManager.STREAM_MUSIC);
			
			// Each call replaces the fade handler and task. The first step is posted on the main
			// handler after 200 ms, and later steps go on fadeHandler.
			this.fadeHandler = new Handler();
			this.fadeTask = new VolumeFadeRunnable(this,player);
			handler.postDelayed(fadeTask, 200);
		}
	}
	
	public void setStreamsMuted(ArrayList<Integer> v_streams,boolean muted){
		for(int stream: v_streams){
			audioManager.setStreamMute(stream, muted);
		}
	}
	
	public void setBluetoothSco(boolean on){
		if(on){
			audioManager.startBluetoothSco();
			// When turning on, SCO is started and the mode switched to in-communication before
			// A2DP and SCO are enabled. Turning off only disables and stops SCO, leaving the mode
			// as it is.
			audioManager.setMode(audioManager.MODE_IN_COMMUNICATION);
			audioManager.setBluetoothA2dpOn(on);
			audioManager.setBluetoothScoOn(on);
		} else {
			audioManager.setBluetoothScoOn(on);
			audioManager.stopBluetoothSco();
		}
	}
	
	public int requestFocus(int flag){
		// Requests transient focus that lets other apps lower their volume instead of stopping.
		// flag is passed as the stream type.
		return audioManager.requestAudioFocus(this, flag, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK);
	}
	
	 @SuppressWarnings("boxing")
	public void increaseVolume(){
	    	if(audioManager!=null){
	    		// Changes by one level the stream chosen through setStreamId, which is music
	    		// unless changed.
	    		int currentVolume = audioManager.getStreamVolume(streamId);
	    		audioManager.setStreamVolume(streamId,currentVolume+1,0);
	    		// Broadcasts the level read after the change.
	    		notifyVolumeChanged(audioManager.getStreamVolume(streamId));
	    	}
	 }
	    
	    @SuppressWarnings("boxing")
	    public void decreaseVolume(){
	    	if(audioManager!=null){
	    		int currentVolume = audioManager.getStreamVolume(streamId);
	    		audioManager.setStreamVolume(streamId,currentVolume-1,0);
	    		notifyVolumeChanged(audioManager.getStreamVolume(streamId));
	    	}
	    }
	    
	    public void setStreamId(int streamId){
	    	this.streamId = streamId;
	    }

	    public void broadcastVolume(){
	    	if(audioManager!=null){
	    		notifyVolumeChanged(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
	    	}
	    }
	@Override
	public void onAudioFocusChange(int focusChange) {
		
	}
}
