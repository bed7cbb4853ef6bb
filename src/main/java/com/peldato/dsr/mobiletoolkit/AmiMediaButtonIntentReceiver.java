/*
 * Turns headset and media-key broadcasts into one app-level broadcast carrying an integer command:
 * stop, start, next or previous. When audio output is about to become noisy, it sends stop. For a
 * media button, it reads the key event and maps a key press to a command. Listeners filter on
 * ACTION_MEDIA_RECEIVER and read EXTRA_MEDIA_COMMAND.
 */
package com.peldato.dsr.mobiletoolkit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.view.KeyEvent;

public class AmiMediaButtonIntentReceiver extends BroadcastReceiver {
	
	@Override
	public void onReceive(Context context, Intent intent) {
		String intentAction = intent.getAction();
		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(intentAction)){
			//ヘッドセットの抜き差し、Bluetootの切断を処理する
			Intent mediaControl = new Intent(AmiMediaButtonIntentReceiver.ACTION_MEDIA_RECEIVER);
			mediaControl.putExtra(AmiMediaButtonIntentReceiver.EXTRA_MEDIA_COMMAND, AmiMediaButtonIntentReceiver.MEDIA_COMMAND_STOP);
			context.sendBroadcast(mediaControl);
		}
		else if (Intent.ACTION_MEDIA_BUTTON.equals(intentAction)) {
		    // The key event can be absent from the intent, so it is checked before use.
		    KeyEvent keyEvent = (KeyEvent)intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
		    if (keyEvent == null) 
		        return;
		    int keyCode = keyEvent.getKeyCode();
		    // キーが押されたときだけ処理する
		    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
		        Intent mediaControl = new Intent(AmiMediaButtonIntentReceiver.ACTION_MEDIA_RECEIVER);
		        // Headset hook, play/pause and play all map to start; keys not listed here send
		        // nothing.
		        switch (keyCode){
			        case KeyEvent.KEYCODE_HEADSETHOOK:
			        case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
			        case KeyEvent.KEYCODE_MEDIA_PLAY:
			            mediaControl.putExtra(AmiMediaButtonIntentReceiver.EXTRA_MEDIA_COMMAND, AmiMediaButtonIntentReceiver.MEDIA_COMMAND_START);
			        	context.sendBroadcast(mediaControl);
			        	break;
			        case KeyEvent.KEYCODE_MEDIA_STOP: 
				        mediaControl.putExtra(AmiMediaButtonIntentReceiver.EXTRA_MEDIA_COMMAND, AmiMediaButtonIntentReceiver.MEDIA_COMMAND_STOP);
				        context.sendBroadcast(mediaControl);
				        break;
			        case KeyEvent.KEYCODE_MEDIA_NEXT:
			        	mediaControl.putExtra(AmiMediaButtonIntentReceiver.EXTRA_MEDIA_COMMAND, AmiMediaButtonIntentReceiver.MEDIA_COMMAND_NEXT);
			        	context.sendBroadcast(mediaControl);
			        	break;
			        case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
			        	mediaControl.putExtra(AmiMediaButtonIntentReceiver.EXTRA_MEDIA_COMMAND, AmiMediaButtonIntentReceiver.MEDIA_COMMAND_PREV);
			        	context.sendBroadcast(mediaControl);
			        	break;
		        }
		        // Any key-down, even one not matched above, stops an ordered broadcast so
		        // lower-priority receivers do not also react to it.
		        if (isOrderedBroadcast()) 
		            abortBroadcast();
		    }
		}
	}
	
	public static final String ACTION_MEDIA_RECEIVER = "com.peldato.AmiMediaButtonIntentReceiver.ACTION_MEDIA_RECEIVER";
	public static final String EXTRA_MEDIA_COMMAND = "com.peldato.AmiMediaButtonIntentReceiver.EXTRA_MEDIA_COMMAND";
	
	/**
	 * These values travel as the EXTRA_MEDIA_COMMAND int; senders and receivers must agree on
	 * them.
	 */
	public static final int MEDIA_COMMAND_STOP = 0;
	public static final int MEDIA_COMMAND_START = 1;
	public static final int MEDIA_COMMAND_NEXT = 2;
	public static final int MEDIA_COMMAND_PREV = 3;
}
