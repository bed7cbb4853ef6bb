/*
 * Holds the integer result of a status-set call, parsed from a JSON response or restored from a
 * Parcel. writeToParcel and the Parcel constructor handle that single int in the same order.
 */
package com.weibo.renren.status;

import android.os.Parcel;
import android.os.Parcelable;

import com.weibo.renren.common.ResponseBean;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusSetResponseBean extends ResponseBean implements Parcelable {
  private int result;

  public StatusSetResponseBean(String json) {
    try {
      JSONObject jObj = new JSONObject(json);
      // A missing key or malformed JSON sets result to 0, so 0 covers both a server zero and a
      // parse failure.
      result = jObj.getInt("result");
    } catch (JSONException e) {
      result = 0;
    }
  }
  
  public StatusSetResponseBean(Parcel source) {
    result = source.readInt();
  }
  
  public static final Creator<StatusSetResponseBean> CREATOR
    = new StatusSetResponseCreator();

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeInt(result);
  }
  
  @Override
  public String toString() {
    return "result: " + result;
  }
}
