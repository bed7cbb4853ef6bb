/*
 * Wraps a Bundle of string and byte-array values keyed by name so it can be passed in a Parcel;
 * the whole Bundle is written as one value and read back into a new instance.
 */
package com.brinevik.pluginInterface;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 接口链接协议
 */
public class ConnectEntity implements Parcelable {
	
	private Bundle extras = new Bundle();
	
	public ConnectEntity() {
	}
	
	public void putString(String key,String value) {
		extras.putString(key, value);
	}
	
	public void putByteArray(String key,byte[] data) {
		extras.putByteArray(key, data);
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int arg1) {
		out.writeBundle(extras);
	}

	public static final Parcelable.Creator<ConnectEntity> CREATOR = new Parcelable.Creator<ConnectEntity>() {

		public ConnectEntity[] newEntityArray(int size) {
			return new ConnectEntity[size];
		}

		public ConnectEntity readEntity(Parcel source) {
			ConnectEntity ce = new ConnectEntity();
			// The Bundle read from the parcel replaces the empty one made by the constructor.
			ce.extras = source.readBundle();
			return ce;
		}

		@Override
		public ConnectEntity createFromParcel(Parcel source) {
			
			return readEntity(source);
		}

		@Override
		public ConnectEntity[] newArray(int size) {
			return newEntityArray(size);
		}
	};
}
