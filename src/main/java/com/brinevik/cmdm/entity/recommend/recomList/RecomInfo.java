/*
 * One recommendation section: a title with its color and resource ids, buoy and bottom link
 * settings, a recommendation type and template style, the current page number and the list of
 * ContentInfo items shown in it. isHasChange turns the hasChange int into a boolean that is true
 * only when it equals 1. The class is Serializable, so its content list and the items in it are
 * serialized with it.
 */
package com.brinevik.cmdm.entity.recommend.recomList;

import java.io.Serializable;
import java.util.List;

/**
 * @description 推荐列表
 */
public class RecomInfo implements Serializable{
	private String title;
	private String titleColor;
	private int titleResId;
	private int bottomResId;
	private int hasChange;// 可换一换
	private String iconUrl;
	private String bouyUrl;
	/**
	 * bouyType and bouyValue sit beside bouyUrl; this class stores all three without relating
	 * them.
	 */
	private int bouyType;
	private String bouyValue;
	/**
	 * bottom, bottomType and bottomValue are stored independently, with no checks between them.
	 */
	private String bottom;
	private int bottomType;
	private String bottomValue;
	private int recomType;
	private List<ContentInfo> contentList;
	/**
	 * Has no initializer, so it starts at 0 until set.
	 */
	private int currentPageNo;
	private int recomTempletType; // 推荐位模板样式
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTitleColor() {
		return titleColor;
	}
	public void setTitleColor(String titleColor) {
		this.titleColor = titleColor;
	}
	public int getBottomResId() {
		return bottomResId;
	}
	public void setBottomResId(int bottomResId) {
		this.bottomResId = bottomResId;
	}
	public String getIconUrl() {
		return iconUrl;
	}
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}
	public String getBouyUrl() {
		return bouyUrl;
	}
	public void setBouyUrl(String bouyUrl) {
		this.bouyUrl = bouyUrl;
	}
	public int getBouyType() {
		return bouyType;
	}
	public void setBouyType(int bouyType) {
		this.bouyType = bouyType;
	}
	public String getBouyValue() {
		return bouyValue;
	}
	public void setBouyValue(String bouyValue) {
		this.bouyValue = bouyValue;
	}
	public String getBottom() {
		return bottom;
	}
	public void setBottom(String bottom) {
		this.bottom = bottom;
	}
	public int getBottomType() {
		return bottomType;
	}
	public void setBottomType(int bottomType) {
		this.bottomType = bottomType;
	}
	public String getBottomValue() {
		return bottomValue;
	}
	public void setBottomValue(String bottomValue) {
		this.bottomValue = bottomValue;
	}
	public int getRecomType() {
		return recomType;
	}
	public void setRecomType(int recomType) {
		this.recomType = recomType;
	}
	/**
	 * Returns the stored list by reference, so callers that edit it change this section.
	 */
	public List<ContentInfo> getContentList() {
		return contentList;
	}
	public void setContentList(List<ContentInfo> contentList) {
		this.contentList = contentList;
	}

	public int getTitleResId() {
		return titleResId;
	}
	public void setTitleResId(int titleResId) {
		this.titleResId = titleResId;
	}


	
	public int getCurrentPageNo() {
		return currentPageNo;
	}
	public void setCurrentPageNo(int currentPageNo) {
		this.currentPageNo = currentPageNo;
	}
	public int getHasChange() {
		return hasChange;
	}
	public void setHasChange(int hasChange) {
		this.hasChange = hasChange;
	}
	public int getRecomTempletType() {
		return recomTempletType;
	}
	public void setRecomTempletType(int recomTempletType) {
		this.recomTempletType = recomTempletType;
	}
	/**
	 * A hasChange of 0 or 2 gives false; only 1 gives true.
	 */
	public boolean isHasChange(){
		return hasChange==1?true:false;
	}

}
