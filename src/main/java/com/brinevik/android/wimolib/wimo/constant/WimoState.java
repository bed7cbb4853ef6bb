/*
 * Playback lifecycle states, from idle through playing and paused to stopped.
 */
package com.brinevik.android.wimolib.wimo.constant;

public enum WimoState {
	stateIdle,
	
	stateInitialized,
	
	statePlaying,
	
	statePaused,
	
	stateStoped;
}
