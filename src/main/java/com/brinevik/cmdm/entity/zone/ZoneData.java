/*
 * Public-field holder for a user's zone page: personalization pictures, search-package user info,
 * and four integer counters that default to 0.
 */
package com.brinevik.cmdm.entity.zone;

import com.brinevik.cmdm.entity.find.search.UserInfo;

import java.util.ArrayList;

public class ZoneData {
	public ArrayList<PersonalityPicInfo> personalityPicList;
	public UserInfo userInfo;
	public int attetionNum;
	public int fansNum;
	public int cartoonTotal;
	public int comicTotal;
	
}
