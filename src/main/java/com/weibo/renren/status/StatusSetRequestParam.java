/*
 * Immutable holder of the status text, parcelled as one string; truncate limits the text to
 * MAX_LENGTH characters.
 */
package com.weibo.renren.status;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Status to publish. Parcelable so it can be handed to StatusPubActivity.
 */
public class StatusSetRequestParam implements Parcelable {
	/**
	 * The same limit is shown by StatusTextWatcher's counter.
	 */
	static final int MAX_LENGTH = 240;

	private final String status;

	public StatusSetRequestParam(String status) {
		this.status = status;
	}

	StatusSetRequestParam(Parcel in) {
		status = in.readString();
	}

	public String getStatus() {
		return status;
	}

	/** the same status cut to its first 240 characters */
	public StatusSetRequestParam truncate() {
		// Null or short text returns this same object. For example, a 300-character status becomes
		// a new param holding characters 0 to 239.
		if (status == null || status.length() <= MAX_LENGTH) {
			return this;
		}
		return new StatusSetRequestParam(status.substring(0, MAX_LENGTH));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must match the Parcel constructor, which reads this single string back.
		dest.writeString(status);
	}

	public static final Creator<StatusSetRequestParam> CREATOR = new Creator<StatusSetRequestParam>() {
		@Override
		public StatusSetRequestParam createFromParcel(Parcel source) {
			return new StatusSetRequestParam(source);
		}

		@Override
		public StatusSetRequestParam[] newArray(int size) {
			return new StatusSetRequestParam[size];
		}
	};
}
