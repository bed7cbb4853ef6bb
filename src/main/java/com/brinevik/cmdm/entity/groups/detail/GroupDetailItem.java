/*
 * Mutable record of one post as it is listed in a circle: author avatar, name and VIP state, time
 * text, title, summary, image URLs, related work name, and praise and comment counts. It has plain
 * getters and setters only, with no toString or boolean helpers, so vipFlg is always read as a raw
 * int.
 */
package com.brinevik.cmdm.entity.groups.detail;

import java.util.List;

/**
 * @description 查看圈子信息 热门推荐 （其它类型）数据实体类
 */
public class GroupDetailItem {

	private String iconUrl;				// 用户头像
	private String owner; 				// 发帖人
	/**
	 * Kept as preformatted text; nothing here parses it into a time value.
	 */
	private String timestr;				// 发表时间
	private int vipLevel;				// VIP等级
	private String topicName;			// 帖子标题
	private String topicDesc;			// 帖子摘要
	/**
	 * May be null or empty, so callers must check before indexing.
	 */
	private List<String> imgUrlList;	// 帖子相关图片
	private String opusName;			// 相关作品名字
	/**
	 * Stored as long, which allows counts above int's limit of 2,147,483,647.
	 */
	private long praise;				// 赞
	private long comments;				// 评论数
	/**
	 * Raw int flag; unlike PraiseUser, this class has no isVIP helper.
	 */
	private int vipFlg;					// 是否是VIP

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getTimestr() {
		return timestr;
	}

	public void setTimestr(String timestr) {
		this.timestr = timestr;
	}

	public int getVipLevel() {
		return vipLevel;
	}

	public void setVipLevel(int vipLevel) {
		this.vipLevel = vipLevel;
	}

	public String getTopicName() {
		return topicName;
	}

	public void setTopicName(String topicName) {
		this.topicName = topicName;
	}

	public String getTopicDesc() {
		return topicDesc;
	}

	public void setTopicDesc(String topicDesc) {
		this.topicDesc = topicDesc;
	}

	public List<String> getImgUrlList() {
		return imgUrlList;
	}

	public void setImgUrlList(List<String> imgUrlList) {
		this.imgUrlList = imgUrlList;
	}

	public String getOpusName() {
		return opusName;
	}

	public void setOpusName(String opusName) {
		this.opusName = opusName;
	}

	public long getPraise() {
		return praise;
	}

	public void setPraise(long praise) {
		this.praise = praise;
	}

	public long getComments() {
		return comments;
	}

	public void setComments(long comments) {
		this.comments = comments;
	}

	public int getVipFlg() {
		return vipFlg;
	}

	public void setVipFlg(int vipFlg) {
		this.vipFlg = vipFlg;
	}
}
