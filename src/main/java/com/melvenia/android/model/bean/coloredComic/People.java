/*
 * Contact entry that adds an optional photo and a header flag to the simple contact and replaces
 * its parcel format. Its writeToParcel stores only the mobile number, a presence byte, the bitmap
 * when present, and the header byte. Id, name, pinyin and checked state are therefore not carried
 * across a parcel, and they come back as their defaults.
 */
package com.melvenia.android.model.bean.coloredComic;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public class People extends PeopleSimple{
	private Bitmap contactPhoto;
	private boolean header;
	public People() {
		super();
	}
	public People(String id, String name, String mobilenum,
			Bitmap contactPhoto, boolean header) {
		super(id, name, mobilenum);
		this.contactPhoto = contactPhoto;
		this.header = header;
	}
	public Bitmap getContactPhoto() {
		return contactPhoto;
	}
	public void setContactPhoto(Bitmap contactPhoto) {
		this.contactPhoto = contactPhoto;
	}
	public boolean isHeader() {
		return header;
	}
	public void setHeader(boolean header) {
		this.header = header;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(getMobilenum());
		// The presence byte tells the reader whether a bitmap follows, because a null photo writes
		// nothing.
		dest.writeByte((byte)(contactPhoto != null ? 1:0));
		if(contactPhoto != null)
		{
			contactPhoto.writeToParcel(dest, 0);
		}
		dest.writeByte((byte)(header ? 1:0));
	}
	
	/**
	 * This hides the parent's CREATOR, so unparceling through People uses this reader and yields a
	 * People.
	 */
	public static final Parcelable.Creator<People> CREATOR = new Parcelable.Creator<People>() {
 
        @Override
        public People createFromParcel(Parcel source) {
            // Fields are read in a fixed order: mobile number, photo presence byte, bitmap (only if present), header byte. Anything
            // writing this parcel must use the same order.
            People people = new People();
            people.setMobilenum(source.readString());
            if(source.readByte()==1)
                people.setContactPhoto(Bitmap.CREATOR.createFromParcel(source));
            people.setHeader(source.readByte()==1 ?true:false);
            return people;
        }

        @Override
        public People[] newArray(int size) {
            return new People[size];
        }
    };
}
