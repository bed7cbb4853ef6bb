/*
 * Parses the access-log reply into the optional result and errMsg strings; a missing key leaves
 * its field null, and malformed JSON is printed and ignored.
 */
package com.melnevo.miguqingongsdk.network.http.a.b;

import org.json.JSONException;
import org.json.JSONObject;

public class AccessLogResponse extends JsonResponse {
	public String result;
	public String errMsg;

	@Override
	public void parseResponse(String jsonData) {
		try {
			JSONObject object = new JSONObject(jsonData);
			if (object.has("result"))
				this.result = object.getString("result");
			if (object.has("errMsg"))
				this.errMsg = object.getString("errMsg");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
