/*
 * Ways speech feedback can be given: a sound, a dialog, both, or none.
 */
package com.daldera.jellycar.RBUtils;

public enum SpeechFeedbackMode {
	PLAY_SOUND, 
	SHOW_DIALOG, 
	PLAY_SOUND_AND_SHOW_DIALOG,
	NONE;
}
