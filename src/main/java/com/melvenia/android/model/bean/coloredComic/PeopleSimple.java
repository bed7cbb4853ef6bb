/*
 * Contact entry with an id, a name, a pinyin form of the name, a mobile number and a 0/1 checked
 * flag; it can be parceled and is sorted by pinyin. The three-argument constructor and setName
 * derive the pinyin through PinyinUtil. Name and pinyin stay in step unless setNamePinyin is
 * called afterwards.
 */
package com.melvenia.android.model.bean.coloredComic;

import android.os.Parcel;
import android.os.Parcelable;

import com.melvenia.common.PinyinUtil;

public class PeopleSimple implements Parcelable, Comparable<PeopleSimple>{
	private String id = "";
	private String name = "";
	private String namePinyin = "";
	private String mobilenum = "";
	
	private int checked = 0; // 0 否   1 是
	
	public PeopleSimple() {
		super();
	}
	public PeopleSimple(String id, String name, String mobilenum) {
		super();
		this.id = id;
		this.name = name;
		this.namePinyin = PinyinUtil.toPinyin(name);
		this.mobilenum = mobilenum;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
		this.namePinyin = PinyinUtil.toPinyin(name);
	}
	public String getNamePinyin() {
		return namePinyin;
	}
	public void setNamePinyin(String namePinyin) {
		this.namePinyin = namePinyin;
	}
 
	@Override
	public int compareTo(PeopleSimple people) {
		// Compares pinyin without regard to case, so contacts sort by romanized name, and
		// different names with equal pinyin compare as 0.
		return namePinyin.compareToIgnoreCase(people.namePinyin);
	}
	@Override
	public String toString() {
		return name;
	}
	public String getMobilenum() {
		return mobilenum;
	}
	public void setMobilenum(String mobilenum) {
		this.mobilenum = mobilenum;
	}
	public boolean getisChecked()
	{
		boolean check = false;
		// Only 1 counts as checked; any other stored value reads as false.
		if(this.checked == 1)
		{
			check = true;
		}
		return check;
	}
	public void setChecked(int check)
	{
		this.checked = check;
	}
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The read order in CREATOR must match this write order exactly.
		dest.writeString(id);
		dest.writeString(name);
		dest.writeString(namePinyin);
		dest.writeString(mobilenum);
		dest.writeInt(checked);
	}
	
	public static final Parcelable.Creator<PeopleSimple> CREATOR = new Parcelable.Creator<PeopleSimple>() {
		 
        @Override
        public PeopleSimple createFromParcel(Parcel source) {
        	PeopleSimple people = new PeopleSimple();
            people.setId(source.readString());
            people.setName(source.readString());
            // This runs after setName, so the parceled pinyin replaces the value setName just
            // recomputed.
            people.setNamePinyin(source.readString());
            people.setMobilenum(source.readString());
            people.setChecked(source.readInt());
            return people;
        }

        @Override
        public PeopleSimple[] newArray(int size) {
            return new PeopleSimple[size];
        }
    };
}
