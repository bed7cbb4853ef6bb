/*
 * One item inside a recommendation section, with flat setter-filled fields for a generic entry, a
 * work and a special zone. The int flags isNeedClientLogin, isSsoLogin and canJoinZone have raw
 * getters plus boolean helpers that return true only when the value is exactly 1. Display data
 * such as resource ids, recommendation type, position and template style sit beside the content
 * data. The class is Serializable, so its list fields must hold serializable elements when set.
 */
package com.brinevik.cmdm.entity.recommend.recomList;

import com.brinevik.cmdm.entity.common.CoverInfo;

import java.io.Serializable;
import java.util.List;

/**
 * @description 推荐列表内容
 */
public class ContentInfo implements Serializable{
	/**
	 * Generic id, type, name and icon are kept apart from the opus fields below; nothing in this
	 * class copies one set into the other.
	 */
	private String commonId;
	private int commonType;
	private String commonName;
	private String commonIconUrl;
	private List<CoverInfo> coverList;
	private String shareId;
	/**
	 * Both login flags default to 0, so isNeedClientLogin() and isNeedSSO() return false until a
	 * value of 1 is set.
	 */
	private int isNeedClientLogin = 0;
	private int isSsoLogin = 0;
	/**
	 * canJoinZone has no initializer, so it also starts at 0 and isCanJoinZone() returns false
	 * until it is set to 1.
	 */
	private int canJoinZone;
	private int playerId;
	public int getCommonType() {
		return commonType;
	}
	public void setCommonType(int commonType) {
		this.commonType = commonType;
	}
	public String getCommonId() {
		return commonId;
	}
	public void setCommonId(String commonId) {
		this.commonId = commonId;
	}
	public String getCommonName() {
		return commonName;
	}
	public void setCommonName(String commonName) {
		this.commonName = commonName;
	}
	public String getCommonIconUrl() {
		return commonIconUrl;
	}
	public void setCommonIconUrl(String commonIconUrl) {
		this.commonIconUrl = commonIconUrl;
	}
	/**
	 * Returns the stored list as is, which is null until setCoverList is called.
	 */
	public List<CoverInfo> getCoverList() {
		return coverList;
	}
	public void setCoverList(List<CoverInfo> coverList) {
		this.coverList = coverList;
	}
	public String getShareId() {
		return shareId;
	}
	public void setShareId(String shareId) {
		this.shareId = shareId;
	}
	/**
	 * Raw flag getter; the same name without get, isNeedClientLogin(), gives the boolean reading.
	 */
	public int getIsNeedClientLogin() {
		return isNeedClientLogin;
	}
	public void setIsNeedClientLogin(int isNeedClientLogin) {
		this.isNeedClientLogin = isNeedClientLogin;
	}
	public int getIsSsoLogin() {
		return isSsoLogin;
	}
	public void setIsSsoLogin(int isSsoLogin) {
		this.isSsoLogin = isSsoLogin;
	}
	/**
	 * The special zone fields are declared here among the methods; field order in Java does not
	 * change behaviour.
	 */
	private String specZonePicUrl;
	private String specZoneName;
	private int specZoneId;
	
	private int bottomResId;
	private int resId;
	private int opusType;
	private String opusId;
	private String hwOpusId;
	private String opusName;
	private String opusUrl;
	private String opusDesc;
	private String authorName;
	private String lastItemName;
	private int attention;
	private int rank;
	private List<Theme> themeList;
	
	/**
	 * 0 is the default image resource id; this class never checks the value against real
	 * resources.
	 */
	private int imgResId = 0;

	private int favoriteCount;
	/**
	 * The average score is a double and is stored without rounding.
	 */
	private double aveScore;
	private int specZoneType;
	private String specZoneUrl;
	private int recomType;// 大推荐栏目的Type
	/**
	 * A stored position value; nothing in this class bounds it.
	 */
	private int worksPos;
	private int recomTempletType; // 推荐位模板样式
	public ContentInfo(){
		
	}
	
	public String getSpecZonePicUrl() {//专区信息
		return specZonePicUrl;
	}

	public void setSpecZonePicUrl(String specZonePicUrl) {
		this.specZonePicUrl = specZonePicUrl;
	}

	public String getSpecZoneName() {
		return specZoneName;
	}

	public void setSpecZoneName(String specZoneName) {
		this.specZoneName = specZoneName;
	}

	public int getSpecZoneId() {
		return specZoneId;
	}

	public void setSpecZoneId(int specZoneId) {
		this.specZoneId = specZoneId;
	}

	
	public int getBottomResId() {
		return bottomResId;
	}
	public void setBottomResId(int bottomResId) {
		this.bottomResId = bottomResId;
	}
	public int getResId() {
		return resId;
	}
	public void setResId(int resId) {
		this.resId = resId;
	}
	public int getOpusType() {
		return opusType;
	}
	public void setOpusType(int opusType) {
		this.opusType = opusType;
	}
	public String getOpusId() {
		return opusId;
	}
	public void setOpusId(String opusId) {
		this.opusId = opusId;
	}
	public String getHwOpusId() {
		return hwOpusId;
	}
	public void setHwOpusId(String hwOpusId) {
		this.hwOpusId = hwOpusId;
	}
	public String getOpusName() {
		return opusName;
	}
	public void setOpusName(String opusName) {
		this.opusName = opusName;
	}
	public String getOpusUrl() {
		return opusUrl;
	}
	public void setOpusUrl(String opusUrl) {
		this.opusUrl = opusUrl;
	}
	public String getOpusDesc() {
		return opusDesc;
	}
	public void setOpusDesc(String opusDesc) {
		this.opusDesc = opusDesc;
	}
	public String getAuthorName() {
		return authorName;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public String getLastItemName() {
		return lastItemName;
	}
	public void setLastItemName(String lastItemName) {
		this.lastItemName = lastItemName;
	}
	public int getAttention() {
		return attention;
	}
	public void setAttention(int attention) {
		this.attention = attention;
	}
	public int getRank() {
		return rank;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	/**
	 * Returns the stored list itself, so changes made to it show in this object.
	 */
	public List<Theme> getThemeList() {
		return themeList;
	}
	public void setThemeList(List<Theme> themeList) {
		this.themeList = themeList;
	}
	public int getImgResId() {
		return imgResId;
	}
	
	public void setImgResId(int imgResId) {
		this.imgResId = imgResId;
	}
	public int getFavoriteCount() {
		return favoriteCount;
	}
	public void setFavoriteCount(int favoriteCount) {
		this.favoriteCount = favoriteCount;
	}
	public double getAveScore() {
		return aveScore;
	}
	public void setAveScore(double aveScore) {
		this.aveScore = aveScore;
	}
	public int getSpecZoneType() {
		return specZoneType;
	}
	public void setSpecZoneType(int specZoneType) {
		this.specZoneType = specZoneType;
	}
	public String getSpecZoneUrl() {
		return specZoneUrl;
	}
	public void setSpecZoneUrl(String specZoneUrl) {
		this.specZoneUrl = specZoneUrl;
	}
	
	/**
	 * Returns true only for exactly 1: values of 0, 2 or -1 all give false.
	 */
	public boolean isNeedClientLogin(){
		return isNeedClientLogin==1?true:false;
	}
	
	/**
	 * Reads isSsoLogin by the same rule, true only when it equals 1.
	 */
	public boolean isNeedSSO(){
		return isSsoLogin==1?true:false;
	}

	public int getRecomType() {
		return recomType;
	}

	public void setRecomType(int recomType) {
		this.recomType = recomType;
	}

	public int getWorksPos() {
		return worksPos;
	}

	public void setWorksPos(int worksPos) {
		this.worksPos = worksPos;
	}

	public int getRecomTempletType() {
		return recomTempletType;
	}

	public void setRecomTempletType(int recomTempletType) {
		this.recomTempletType = recomTempletType;
	}

	public int getCanJoinZone() {
		return canJoinZone;
	}

	public void setCanJoinZone(int canJoinZone) {
		this.canJoinZone = canJoinZone;
	}

	public int getPlayerId() {
		return playerId;
	}

	public void setPlayerId(int playerId) {
		this.playerId = playerId;
	}
	
	/**
	 * Applies the same exact-1 rule to canJoinZone.
	 */
	public boolean isCanJoinZone(){
		return canJoinZone==1?true:false;
	}
}
