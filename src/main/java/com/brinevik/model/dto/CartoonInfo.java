/*
 * Serializable holder for one work's detail fields. These are the attention count, author,
 * category, cover, description, favourite and subscription flags, ids, name, star rating, serial
 * status text and item count. Each field has a plain getter and setter. Numbers default to 0 and
 * flags to false until set, and no method checks or derives anything.
 */
package com.brinevik.model.dto;

/**
 * 服务端返回的数据（由 com.brinevik.api.ApiClient 按字段名从 JSON 填入）。
 */
public class CartoonInfo implements java.io.Serializable {

	private int attention;
	private String author;
	private String category;
	private String coverUrl;
	private String description;
	/**
	 * The boolean fields use is-prefixed getters (isFavored, isSubscribed), which the JavaBeans
	 * convention pairs with setFavored and setSubscribed as one property.
	 */
	private boolean favored;
	private String opusId;
	private String opusName;
	/**
	 * recomStar is stored as given; no range is enforced here.
	 */
	private int recomStar;
	/** 连载状态的文字（如“连载中”） */
	private String status;
	private boolean subscribed;
	/**
	 * sumCount is a plain int and is not tied to any list in this class.
	 */
	private int sumCount;

	public int getAttention() {
		return attention;
	}

	public void setAttention(int attention) {
		this.attention = attention;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCoverUrl() {
		return coverUrl;
	}

	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public boolean isFavored() {
		return favored;
	}

	public void setFavored(boolean favored) {
		this.favored = favored;
	}

	public String getOpusId() {
		return opusId;
	}

	public void setOpusId(String opusId) {
		this.opusId = opusId;
	}

	public String getOpusName() {
		return opusName;
	}

	public void setOpusName(String opusName) {
		this.opusName = opusName;
	}

	public int getRecomStar() {
		return recomStar;
	}

	public void setRecomStar(int recomStar) {
		this.recomStar = recomStar;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public boolean isSubscribed() {
		return subscribed;
	}

	public void setSubscribed(boolean subscribed) {
		this.subscribed = subscribed;
	}

	public int getSumCount() {
		return sumCount;
	}

	public void setSumCount(int sumCount) {
		this.sumCount = sumCount;
	}

}
