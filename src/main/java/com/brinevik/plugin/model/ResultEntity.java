/*
 * Carries an integer result code and a message across Android components by writing them to a
 * Parcel; CREATOR rebuilds an instance by reading the same two fields back in the same order.
 */
package com.brinevik.plugin.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接口结果协议
 */
public class ResultEntity implements Parcelable {

	private int code = 0;
	private String message = "";
	
	public ResultEntity() {
	}
	
	public ResultEntity(int code,String message) {
		this.code = code;
		this.message = message;
	}
	  
	public String getMessage() {
		return message;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		// Field order here must match readEntity below: int first, then the string.
		out.writeInt(code);
		out.writeString(getMessage());
	}

	public static final Parcelable.Creator<ResultEntity> CREATOR = new Parcelable.Creator<ResultEntity>() {

		public ResultEntity[] newEntityArray(int size) {
			return new ResultEntity[size];
		}

		public ResultEntity readEntity(Parcel source) {
			int code = source.readInt();
			String msg = source.readString();
			return new ResultEntity(code,msg);
		}

		@Override
		public ResultEntity createFromParcel(Parcel source) {
			return readEntity(source);
		}

		@Override
		public ResultEntity[] newArray(int size) {
			return newEntityArray(size);
		}
	};
	
}
