/*
 * Home page data held as one Serializable bundle: banner carousel entries, recommendation list
 * sections, the last watched history item and the banner bottom entries, each kept by reference
 * behind plain getters and setters and null until set.
 */
package com.brinevik.cmdm.entity.recommend;

import com.brinevik.cmdm.entity.history.OpusContentInfo;
import com.brinevik.cmdm.entity.recommend.banner.BannerInfo;
import com.brinevik.cmdm.entity.recommend.hero.BannerButtomInfo;
import com.brinevik.cmdm.entity.recommend.recomList.RecomInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 首页数据
 */
public class Recomd implements Serializable{
	
	/**
	 * Java serialization of a Recomd also serializes these lists and their elements, so their
	 * types must be serializable whenever the lists are non-null.
	 */
	private List<BannerInfo> banner;//轮播图数据
	private List<RecomInfo> recomList;//推荐列表数据
	private OpusContentInfo lastWatchHistoryBean;//历史记录
	private List<BannerButtomInfo> bannerButtomList;
	
	public Recomd(){
		
	}
	
	public List<BannerInfo> getBanner() {
		return banner;
	}
	public void setBanner(List<BannerInfo> banner) {
		this.banner = banner;
	}
	public List<RecomInfo> getRecomList() {
		return recomList;
	}
	public void setRecomList(List<RecomInfo> recomList) {
		this.recomList = recomList;
	}
	public OpusContentInfo getLastWatchHistoryBean() {
		return lastWatchHistoryBean;
	}

	public void setLastWatchHistoryBean(OpusContentInfo lastWatchHistoryBean) {
		this.lastWatchHistoryBean = lastWatchHistoryBean;
	}

	public List<BannerButtomInfo> getBannerButtomList() {
		return bannerButtomList;
	}
	public void setBannerButtomList(List<BannerButtomInfo> bannerButtomList) {
		this.bannerButtomList = bannerButtomList;
	}

}
