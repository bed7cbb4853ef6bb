/*
 * Decodes response bytes as UTF-8, logs the text and hands it to the subclass parser; any
 * exception, including one from parseResponse, is printed and swallowed.
 */
package com.melnevo.miguqingongsdk.network.http.a.b;

public abstract class JsonResponse implements ResponseCallback {

	@Override
	public void onData(byte[] data) {
		try {
			String jsonData = new String(data, "UTF-8");
			android.util.Log.i("JsonResp", "--- jsonData = " + jsonData);
			parseResponse(jsonData);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public abstract void parseResponse(String jsonData);

}
