/*
 * Carries a content item between the main program and a plugin as a Parcel. writeToParcel and
 * readFromParcel handle sixteen fields in one fixed order, and both CREATOR and
 * AnimationContentCreator depend on that order. A new field has to be added at the same spot in
 * both methods.
 */
package com.brinevik.pluginInterface;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 插件接口中的内容项：内容id、所属分卷、名称、作者、文件、类型、价格、图片、大小、版权、分类等；
 * 通过Parcel在主程序与插件之间传递，写出与读入的顺序相同
 */
public class ContentEntity implements Parcelable {

	public int contentId;
	public int parentId;
	public String volumeId = "";
	public String name = "";
	public String authorName = "";
	public int fileId;
	public int contentType;
	public String price = "";
	public int picId;
	public int compressStyle;
	public int contentSize;
	public int isCopyRight;
	public int catId;
	public int vpi;
	public int storeContentType;
	public int commentCount;

	/**
	 * Lets Parcel.readParcelable and typed arrays rebuild a ContentEntity through readFromParcel.
	 */
	public static final Parcelable.Creator<ContentEntity> CREATOR = new Parcelable.Creator<ContentEntity>() {

		@Override
		public ContentEntity createFromParcel(Parcel source) {
			ContentEntity entity = new ContentEntity();
			entity.readFromParcel(source);
			return entity;
		}

		@Override
		public ContentEntity[] newArray(int size) {
			return new ContentEntity[size];
		}
	};

	public ContentEntity() {
	}

	/**
	 * Copies all sixteen values as given; AnimationContentCreator passes them straight from a
	 * parcelled base entity.
	 */
	public ContentEntity(int contentId, int parentId, String volumeId, String name, String authorName,
			int fileId, int contentType, String price, int picId, int compressStyle, int contentSize,
			int isCopyRight, int catId, int vpi, int storeContentType, int commentCount) {
		this.contentId = contentId;
		this.parentId = parentId;
		this.volumeId = volumeId;
		this.name = name;
		this.authorName = authorName;
		this.fileId = fileId;
		this.contentType = contentType;
		this.price = price;
		this.picId = picId;
		this.compressStyle = compressStyle;
		this.contentSize = contentSize;
		this.isCopyRight = isCopyRight;
		this.catId = catId;
		this.vpi = vpi;
		this.storeContentType = storeContentType;
		this.commentCount = commentCount;
	}

	/**
	 * 按writeToParcel的顺序读回各字段
	 */
	public void readFromParcel(Parcel source) {
		// Parcels carry no field names, so reads must mirror writes exactly. Swapping two int
		// fields here would silently exchange their values, and swapping an int with a string
		// would misread the rest of the stream.
		contentId = source.readInt();
		parentId = source.readInt();
		volumeId = source.readString();
		name = source.readString();
		authorName = source.readString();
		fileId = source.readInt();
		contentType = source.readInt();
		price = source.readString();
		picId = source.readInt();
		compressStyle = source.readInt();
		contentSize = source.readInt();
		isCopyRight = source.readInt();
		catId = source.readInt();
		vpi = source.readInt();
		storeContentType = source.readInt();
		commentCount = source.readInt();
	}

	@Override
	public int describeContents() {
		// No file descriptors are written, so the flags are 0.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here, with ints and strings interleaved, is the wire format read by
		// readFromParcel.
		dest.writeInt(contentId);
		dest.writeInt(parentId);
		dest.writeString(volumeId);
		dest.writeString(name);
		dest.writeString(authorName);
		dest.writeInt(fileId);
		dest.writeInt(contentType);
		dest.writeString(price);
		dest.writeInt(picId);
		dest.writeInt(compressStyle);
		dest.writeInt(contentSize);
		dest.writeInt(isCopyRight);
		dest.writeInt(catId);
		dest.writeInt(vpi);
		dest.writeInt(storeContentType);
		dest.writeInt(commentCount);
	}
}
