/*
 * Holds one bookmark's title and URL and converts it to and from a Parcel, a JSON object keyed
 * "Title"/"Url", and a HashMap keyed "TITLE"/"URL". The Parcel constructor reads the two strings
 * in the order writeToParcel writes them, and toMap uses the keys the map constructor reads, so
 * both round trips restore both fields.
 */
package com.peldato.login;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * ブックマーク情報クラス
 */
public class AmiBookmark implements Parcelable {
	/** Urlブックマークのタイトル */
	public String title;
	/** Url */
	public String url;

	/** 使用しない */
	public int describeContents() {
		return 0;
	}

	/**
	 * このインスタンスをParcelオブジェクト化する
	 * @param out 書き込み先
	 * @param flags 無視
	 */
	public void writeToParcel( Parcel out, int flags ) {
		out.writeString(this.title);
		out.writeString(this.url);
	}

	AmiBookmark( Parcel in ) {
		this.title = in.readString();
		this.url = in.readString();
	}


	public static final Parcelable.Creator<AmiBookmark> CREATOR
	= new BookmarkCreator();


	public AmiBookmark(JSONObject json) {
		try {
			this.title = json.getString("Title");
			this.url = json.getString("Url");
		} catch (JSONException e) {
			// If either key is missing, getString throws and any field not yet set stays null; for
			// example {"Title":"a"} keeps title "a" but leaves url null.
			e.printStackTrace();
		}
	}
	public AmiBookmark(HashMap<String, Object> storedAttributes) {
		// An absent key leaves its field null, and a value that is not a String fails the cast
		// with ClassCastException.
		if (storedAttributes.containsKey("TITLE")) this.title = (String) storedAttributes.get("TITLE");
		if (storedAttributes.containsKey("URL")) this.url = (String) storedAttributes.get("URL");
	}

	/**
	 * オブジェクトをHashMapとして取り出す
	 * @return ブックマークが格納されたHashMap
	 */
	public final HashMap<String, Object> toMap() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("TITLE", this.title);
		map.put("URL", this.url);

		return map;
	}
}
