/*
 * Broadcast receiver that drives recognition from audio events. An audio-becoming-noisy broadcast
 * stops or cancels recognition. The media receiver action carries a command extra: START starts a
 * prepared recognizer that is idle, or stops one that is started. STOP stops or cancels; all other
 * actions are ignored.
 */
package com.peldato.dsr.mobiletoolkit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * ヘッドセットのボタンや抜き差しで認識を開始・停止する（認識画面の表示中だけ登録される）
 */
final class MediaReceiverRegistrar extends BroadcastReceiver {

	private final RecognizerIntent activity;

	MediaReceiverRegistrar(RecognizerIntent activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {
			RecognizerIntent.stopOrCancelRecognition(activity);
			return;
		}
		if (!AmiMediaButtonIntentReceiver.ACTION_MEDIA_RECEIVER.equals(action)) {
			return;
		}
		// A missing extra reads as -1.
		int command = intent.getIntExtra(AmiMediaButtonIntentReceiver.EXTRA_MEDIA_COMMAND, -1);
		switch (command) {
		case AmiMediaButtonIntentReceiver.MEDIA_COMMAND_START:
			// If the recognizer is recognizing but not started, neither branch runs, so a START
			// during recognition does nothing.
			if (activity.recognizer.isPrepared() && !activity.recognizer.isStarted()
					&& !activity.recognizer.isRecognizing()) {
				activity.recognizer.startRecognition();
			}
			else if (activity.recognizer.isStarted()) {
				activity.recognizer.stopRecognition();
			}
			break;
		case AmiMediaButtonIntentReceiver.MEDIA_COMMAND_STOP:
			RecognizerIntent.stopOrCancelRecognition(activity);
			break;
		default:
			break;
		}
	}
}
