/*
 * Rebuilds an AnimationContentEntity by reading the ContentEntity fields first and then one extra
 * string.
 */
package com.brinevik.pluginInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 从Parcel读回AnimationContentEntity：先读父类的各字段，最后读额外数据
 */
public class AnimationContentCreator implements Parcelable.Creator<AnimationContentEntity> {

	@Override
	public AnimationContentEntity createFromParcel(Parcel source) {
		// Reusing readFromParcel keeps the field order in one place, ContentEntity.
		ContentEntity base = new ContentEntity();
		base.readFromParcel(source);
		// The extra string must be read last, matching where the writer appends it after the base
		// fields.
		String extraData = source.readString();
		return new AnimationContentEntity(base.contentId, base.parentId, base.volumeId, base.name,
				base.authorName, base.fileId, base.contentType, base.price, base.picId,
				base.compressStyle, base.contentSize, base.isCopyRight, base.catId, base.vpi,
				base.storeContentType, base.commentCount, extraData);
	}

	@Override
	public AnimationContentEntity[] newArray(int size) {
		return new AnimationContentEntity[size];
	}
}
