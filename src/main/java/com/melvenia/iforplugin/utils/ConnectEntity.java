/*
 * Wraps a Bundle so it can be passed as a Parcelable: writeToParcel writes only that bundle, and
 * CREATOR rebuilds an entity by reading one bundle back from the parcel.
 */
package com.melvenia.iforplugin.utils;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class ConnectEntity implements Parcelable{
	private Bundle bundle = new Bundle();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeBundle(bundle);		
	}
	
	public static final Parcelable.Creator<ConnectEntity> CREATOR= new Parcelable.Creator<ConnectEntity>() {
		public ConnectEntity createFromParcel(Parcel source) {
			return createEntity(source);
		}

		public ConnectEntity[] newArray(int size) {
			return createArray(size);
		}

		public ConnectEntity createEntity(Parcel in) {
			ConnectEntity mEntity = new ConnectEntity();
			// Replaces the empty default bundle with the one read from the parcel.
			mEntity.bundle = in.readBundle();
			return mEntity;
		}

		public ConnectEntity[] createArray(int size) {
			return new ConnectEntity[size];
		}
	};

}
