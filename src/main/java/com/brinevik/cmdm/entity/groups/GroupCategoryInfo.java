/*
 * Public-field record of one circle category: id, name, background picture and its circles.
 */
package com.brinevik.cmdm.entity.groups;

import java.util.List;

/** 
 * @description 圈子分类信息
 */
public class GroupCategoryInfo {
	public int categoryId;
	public String categoryName;
	public String categoryBgPic;
	public List<GroupInfo> circleList;
}
