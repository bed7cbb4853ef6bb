// Stand-in for the DSR mobile toolkit's recogniser callback (the speech engine SDK cannot be had).
package com.peldato.dsr.mobiletoolkit;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 音声認識の進行と結果の通知先（VoiceRecognizer からメインスレッドで呼ばれる）
 */
public interface RecognizerCallback {
	void onResult(ArrayList<String> results);

	void onCancel();

	void onInterimResult(ArrayList<String> results);

	void onRecognitionBusy();

	void onRecognitionReady();

	void onFinish();

	void onRecognitionStart();

	void onVolumeChanged(int volume);

	void onNetworkError();

	void onServerError();

	void onTimeout();

	void onAuthError();

	void showPrompt(int id);

	void onServerResponse(JSONObject json, String type);
}
