/*
 * Parcelable creator that rebuilds an AmiBookmark through its Parcel constructor and allocates
 * arrays of the requested size with null elements.
 */
package com.peldato.login;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * AmiBookmark の Parcel からの復元
 */
final class BookmarkCreator implements Parcelable.Creator<AmiBookmark> {

	@Override
	public AmiBookmark createFromParcel(Parcel in) {
		return new AmiBookmark(in);
	}

	@Override
	public AmiBookmark[] newArray(int size) {
		return new AmiBookmark[size];
	}
}
