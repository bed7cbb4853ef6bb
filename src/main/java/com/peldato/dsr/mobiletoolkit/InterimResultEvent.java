/*
 * Runs on the UI thread to show text from a server response. It takes the top-level "text" field,
 * or else the first entry of "results", and puts it in updateText, making that view visible. A
 * null response, or one where no text is found, leaves the view unchanged.
 */
package com.peldato.dsr.mobiletoolkit;

import android.util.Log;
import android.view.View;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * サーバからの応答（途中結果など）の文字列を表示する（UIスレッドで実行）
 */
final class InterimResultEvent implements Runnable {

	private final RecognizerIntent activity;
	private final JSONObject json;
	private final String type;

	InterimResultEvent(RecognizerIntent activity, JSONObject json, String type) {
		this.activity = activity;
		this.json = json;
		this.type = type;
	}

	@Override
	public void run() {
		if (json == null) {
			return;
		}
		Log.d("RecognizerIntent", "server response[" + type + "]");
		String text = json.optString("text", null);
		if (text == null) {
			JSONArray results = json.optJSONArray("results");
			if (results != null && results.length() > 0) {
				JSONObject first = results.optJSONObject(0);
				// A first entry that is an object gives its "text"; any other entry is read
				// through optString, so ["hello"] gives hello.
				text = first != null ? first.optString("text", null) : results.optString(0, null);
			}
		}
		if (text != null) {
			activity.updateText.setVisibility(View.VISIBLE);
			activity.updateText.setText(text);
		}
	}
}
