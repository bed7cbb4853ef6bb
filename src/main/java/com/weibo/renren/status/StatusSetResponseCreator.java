/*
 * Parcelable creator that rebuilds a StatusSetResponseBean through its Parcel constructor;
 * newArray gives an array of the requested size with null elements.
 */
package com.weibo.renren.status;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel creator of StatusSetResponseBean.
 */
final class StatusSetResponseCreator implements Parcelable.Creator<StatusSetResponseBean> {
	@Override
	public StatusSetResponseBean createFromParcel(Parcel source) {
		return new StatusSetResponseBean(source);
	}

	@Override
	public StatusSetResponseBean[] newArray(int size) {
		return new StatusSetResponseBean[size];
	}
}
