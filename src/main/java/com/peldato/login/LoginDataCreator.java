/*
 * Parcelable creator that rebuilds an AmiLoginData through its Parcel constructor; newArray
 * returns an array of the given size with null elements.
 */
package com.peldato.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * AmiLoginData の Parcel からの復元
 */
final class LoginDataCreator implements Parcelable.Creator<AmiLoginData> {

	@Override
	public AmiLoginData createFromParcel(Parcel in) {
		return new AmiLoginData(in);
	}

	@Override
	public AmiLoginData[] newArray(int size) {
		return new AmiLoginData[size];
	}
}
