/*
 * A ContentEntity that also carries one extra string, extraData, through a Parcel. writeToParcel
 * writes all the parent's fields first and extraData last, so whatever rebuilds the object through
 * CREATOR must read them in that same order. The no-argument constructor leaves extraData as an
 * empty string.
 */
package com.brinevik.pluginInterface;

import android.os.Parcel;
import android.os.Parcelable;

public class AnimationContentEntity extends ContentEntity implements Parcelable {
	
	/**
	 * 额外增加的数据
	 */
	private String extraData = "";
	
	/**
	 * Android requires a static CREATOR field to rebuild Parcelable objects; here it is an
	 * AnimationContentCreator.
	 */
	public static final Parcelable.Creator<AnimationContentEntity> CREATOR = new AnimationContentCreator();	
	
	public AnimationContentEntity() {
		super();
	}
	
	public AnimationContentEntity(int ContentId, int parentId, String volumid,
            String name, String AuthorName, int FileId,
            int contentType, String Price, int PicId, int compressStyle, int ContentSize,
            int isCopyRight, int catId, int VPI, int iStoreContentType,
            int iCommentCount, String extraData) {	
		super(ContentId, parentId, volumid, name, AuthorName, FileId,
	            contentType, Price, PicId, compressStyle, ContentSize, isCopyRight, catId, VPI, iStoreContentType,iCommentCount);
		//需要保存的数据项
		this.extraData = extraData;

	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Written after the parent's data, so adding fields to either class changes the order the
		// reader must follow.
		dest.writeString(this.extraData);
	}
	
}
