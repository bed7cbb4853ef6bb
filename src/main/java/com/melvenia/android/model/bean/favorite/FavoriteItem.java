/*
 * Favourite channel or theme entry that can be parcelled, dragged, sorted and written to a
 * database row. Identity rests only on channelId and themeId, so two entries with different titles
 * or positions still count as equal. Sorting puts items with a set index first, in index order,
 * then the rest by creation time. The index is the drag position, and fixed items refuse index
 * changes.
 */
package com.melvenia.android.model.bean.favorite;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.melvenia.android.view.drag.DragItem;

public class FavoriteItem implements Parcelable, DragItem,
		Comparable<FavoriteItem> {
	/**
	 * Marks an item with no assigned position; new items start with it.
	 */
	public static final int INVAILD_INDEX = -1;
	public int id;
	public int index = INVAILD_INDEX;
	public String title;
	public boolean fixed;
	public String channelId;
	public String themeId;
	public String themeImage;
	public long createTime;
	public int layoutStyle;
	public boolean dragging;

	/**
	 * Reads fields in exactly the order writeToParcel writes them; createTime and dragging are not
	 * carried, so a parcelled copy comes back with 0 and false.
	 */
	FavoriteItem(Parcel in) {
		id = in.readInt();
		index = in.readInt();
		title = in.readString();
		fixed = in.readInt() == 1;
		channelId = in.readString();
		themeId = in.readString();
		themeImage = in.readString();
		layoutStyle = in.readInt();
	}

	public FavoriteItem() {
	}

	@Override
	public int hashCode() {
		// Built from the same two fields that equals compares, keeping hashing consistent with
		// equality; a null field contributes 0.
		final int p = 31;
		int ret = 1;
		ret = p * ret + ((channelId == null) ? 0 : channelId.hashCode());
		ret = p * ret + ((themeId == null) ? 0 : themeId.hashCode());
		return ret;

	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		FavoriteItem other = (FavoriteItem) obj;
		if (channelId == null) {
			if (other.channelId != null)
				return false;
		} else if (!channelId.equals(other.channelId))
			return false;
		if (themeId == null) {
			if (other.themeId != null)
				return false;
		} else if (!themeId.equals(other.themeId))
			return false;
		return true;
	}

	@Override
	public int compareTo(FavoriteItem another) {
		// Both indexed: 2 against 5 gives -3, so lower indices sort first.
		if(index != INVAILD_INDEX && another.index != INVAILD_INDEX) {
			return index - another.index;
		}else if(index == INVAILD_INDEX && another.index == INVAILD_INDEX){
			// Both unindexed: ordered by creation time, and equal times yield -1, never 0.
			long ret = createTime - another.createTime;
			return ret <= 0 ? -1 : 1;
		}else {
			// Mixed: the indexed item always sorts ahead of the unindexed one.
			return index != INVAILD_INDEX ? -1 : 1;
		}
	}

	/**
	 * Maps each field to its column name; id is not written.
	 */
	public void onAddToDatabase(ContentValues values) {
		values.put("myindex", index);
		values.put("title", title);
		values.put("fixed", fixed ? 1 : 0);
		values.put("channelid", channelId);
		values.put("themeid", themeId);
		values.put("create_time", createTime);
		values.put("layout_style", layoutStyle);
		values.put("themeimage", themeImage);

	}

	@Override
	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public boolean canChangeIndex() {
		return !fixed;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flag) {
		dest.writeInt(id);
		dest.writeInt(index);
		dest.writeString(title);
		dest.writeInt(fixed ? 1 : 0);
		dest.writeString(channelId);
		dest.writeString(themeId);
		dest.writeString(themeImage);
		
		dest.writeInt(layoutStyle);
	}

	public static final android.os.Parcelable.Creator<FavoriteItem> CREATOR = new Parcelable.Creator<FavoriteItem>() {
		@Override
		public FavoriteItem createFromParcel(Parcel in) {
			return new FavoriteItem(in);
		}

		@Override
		public FavoriteItem[] newArray(int size) {
			return new FavoriteItem[size];
		}
	};

	public boolean isDragging() {
		return dragging;
	}

	@Override
	public void setDragging(boolean dragging) {
		this.dragging = dragging;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	public String getThemeId() {
		return themeId;
	}

	public void setThemeId(String themeId) {
		this.themeId = themeId;
	}

	public String getChannelName() {
		return null;
	}
	
	public void setChannelName(String name) {	
	}
	
	public String getThemeName() {
		return null;
	}
	
	public void setThemeName(String name) {
		
	}
	
	public void setTitle(String channelName, String themeName) {
		StringBuilder builder = new StringBuilder();
		// ("Comics", "Hot") gives "Comics-Hot", and a null themeName gives just "Comics".
		builder.append(channelName).append(themeName != null ? "-" + themeName : "");
		title = builder.toString();
	}

	public void setLayoutStyle(int style) {
		layoutStyle = style;
	}
	
	public int getLayoutStyle() {
		return layoutStyle;
	}
	public String getThemeImage() {
		return themeImage;
	}

	public void setThemeImage(String themeImage) {
		this.themeImage = themeImage;
	}

}
