/*
 * Serializable bundle of two circle lists and a list of recommended topics with its total. Every
 * field is read and written through its own getter and setter, and nothing ties the total to the
 * list it describes.
 */
package com.brinevik.cmdm.entity.groups;

import com.brinevik.cmdm.entity.detail.topic.TopicInfo;

import java.io.Serializable;
import java.util.List;

/** 
 * @description 同人首页接口
 */
public class GroupMain implements Serializable {

	/**
	 * Typed as GroupInfo, so readers see only GroupInfo's getters unless they cast.
	 */
	private List<GroupInfo> circlesRecommended;			// 同人猜你喜欢
	private List<GroupInfo> circlesMostVisited;    		// 同人热讨论
	/**
	 * Independent of topicsRecommended.size(), and nothing here keeps the two in step.
	 */
	private int topicsRecommendedTotal;   				// 推荐话题总数
	private List<TopicInfo> topicsRecommended;    	    // 推荐话题列表

	public List<GroupInfo> getCirclesRecommended() {
		return circlesRecommended;
	}

	public void setCirclesRecommended(List<GroupInfo> circlesRecommended) {
		this.circlesRecommended = circlesRecommended;
	}

	public List<GroupInfo> getCirclesMostVisited() {
		return circlesMostVisited;
	}

	public void setCirclesMostVisited(List<GroupInfo> circlesMostVisited) {
		this.circlesMostVisited = circlesMostVisited;
	}

	public int getTopicsRecommendedTotal() {
		return topicsRecommendedTotal;
	}

	public void setTopicsRecommendedTotal(int topicsRecommendedTotal) {
		this.topicsRecommendedTotal = topicsRecommendedTotal;
	}

	public List<TopicInfo> getTopicsRecommended() {
		return topicsRecommended;
	}

	public void setTopicsRecommended(List<TopicInfo> topicsRecommended) {
		this.topicsRecommended = topicsRecommended;
	}

	/**
	 * Prints circlesMostVisited before circlesRecommended, the reverse of field order. Each list
	 * uses its elements' own toString.
	 */
	@Override
	public String toString() {
		return "GroupMain{" +
				"circlesMostVisited=" + circlesMostVisited +
				", circlesRecommended=" + circlesRecommended +
				", topicsRecommendedTotal=" + topicsRecommendedTotal +
				", topicsRecommended=" + topicsRecommended +
				'}';
	}
}
