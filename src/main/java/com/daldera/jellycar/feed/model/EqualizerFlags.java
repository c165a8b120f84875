/*
 * Holds six on/off flags for the equalizer features, each set through its own setter and each
 * false until set. No method checks or links the flags, so setting one never changes another.
 */
package com.daldera.jellycar.feed.model;

public class EqualizerFlags {
	private boolean presetsEnabled;
    private boolean bassBoostEnabled;
    private boolean fxEnabled;
	private boolean equalizerEnabled;
	private boolean bassEnabled;
	private boolean reverbEnabled;
	
	public void setPresetsEnabled(boolean presetsEnabled) {
		this.presetsEnabled = presetsEnabled;
	}
	public boolean getPresetsEnabled() {
		return presetsEnabled;
	}
	
	public void setBassBoostEnabled(boolean bassBoostEnabled){
		this.bassBoostEnabled = bassBoostEnabled;
	}
	public boolean getBassBoostEnabled(){
		return bassBoostEnabled;
	}
	public void setFxEnabled(boolean fxEnabled) {
		this.fxEnabled = fxEnabled;
	}
	public boolean getFxEnabled(){
		return fxEnabled;
	}
	public void setEqualizerEnabled(boolean equalizerEnabled){
		this.equalizerEnabled = equalizerEnabled;
	}
	public boolean getEqualizerEnabled() {
		return equalizerEnabled;
	}
	public void setBassEnabled(boolean bassEnabled) {
		this.bassEnabled = bassEnabled;
	}
	public boolean getBassEnabled() {
		return bassEnabled;
	}
	public void setReverbEnabled(boolean reverbEnabled) {
		this.reverbEnabled = reverbEnabled;
	}
}
