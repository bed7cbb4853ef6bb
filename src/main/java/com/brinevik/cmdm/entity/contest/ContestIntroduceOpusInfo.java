/*
 * One column of works in a contest introduction: title, count, type code, a more-flag, the works
 * and an upload zone code. All are plain fields; hasMore() is the one derived check, and the two
 * constants give the type codes.
 */
package com.brinevik.cmdm.entity.contest;

import com.brinevik.cmdm.entity.detail.OpusDetail;

import java.util.List;

/**
 * 赛事介绍中作品列表信息
 * **/
public class ContestIntroduceOpusInfo {
	
	/**作品列表为漫画作品**/
	public final static int OPUS_TYPE_COMIC = 2;
	
	/**作品列表为动画作品**/
	public final static int OPUS_TYPE_ANIMATION = 4;
	
	/**列表栏名**/
	private String title;
	/**列表栏作品数量【该作品数量表示列表里显示的作品数，或总作品数】**/
	private int total;
	/**列表栏作品类型**/
	private int opusType;
	/**当前置区，列表是否有更多**/
	private int hasMore;
	
	/**
	 * Held by reference and null until set; its size need not equal total, which may count all
	 * works rather than the ones shown.
	 */
	private List<OpusDetail> opusList;
	
	private String zoneType;// 上传区代码

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getOpusType() {
		return opusType;
	}

	/**
	 * Meant to hold OPUS_TYPE_COMIC (2) or OPUS_TYPE_ANIMATION (4), but any int is stored as
	 * given.
	 */
	public void setOpusType(int opusType) {
		this.opusType = opusType;
	}

	public int getHasMore() {
		return hasMore;
	}

	public void setHasMore(int hasMore) {
		this.hasMore = hasMore;
	}
	
	/**
     * @return 当前置区，列表是否有更多
     */
    public boolean hasMore(){
        // Only 1 means more; 0 or any other value reads as no more.
        return hasMore == 1;
    }
    
	public List<OpusDetail> getOpusList() {
		return opusList;
	}

	public void setOpusList(List<OpusDetail> opusList) {
		this.opusList = opusList;
	}

	public String getZoneType() {
		return zoneType;
	}

	public void setZoneType(String zoneType) {
		this.zoneType = zoneType;
	}

}
