/*
 * Public-field holder for a zone's circle section: group items, contest data, medals, a string
 * total, visibility and tip text.
 */
package com.brinevik.cmdm.entity.zone;

import com.brinevik.cmdm.entity.groups.GroupItem;

import java.util.ArrayList;
import java.util.List;

public class CircleZoneList {
	public ArrayList<GroupItem> circleList;
	public List<ContestData> contestDataList;
	public String total;
	/**
	 * This is a boxed Boolean, so it stays null until assigned.
	 */
	public Boolean isVisible;
	public String showTip;
	public List<MedalInfo> medalList;
}
