/*
 * Holds a theme's basic details as read from JSON by Jackson, each public field bound to the key
 * named in its annotation. Strings start empty and ints at zero, and pkgSize defaults to 0, so a
 * key missing from the reply leaves these values in place. Four methods turn int flags into
 * booleans, each with its own test.
 */
package com.melvenia.android.model.bean.theme;

import org.codehaus.jackson.annotate.JsonProperty;

/**
 * 主题基本信息
 * 
 */
public class ThemeBaseInfo {
	@JsonProperty("opus_name")
	public String opusName = "";
	@JsonProperty("opus_url")
	public String opusUrl = "";
	@JsonProperty("wap_url")
	public String opusWapUrl = "";
	@JsonProperty("share_text")
	public String shareText = "";
	@JsonProperty("weibo_share")
	public String weiboShareTextWithUrl = "";
	@JsonProperty("mes_share")
	public String smsShareTextWithUrl = "";
	@JsonProperty("author_name")
	public String authorName = "";
	@JsonProperty("opus_desc")
	public String opusDesc = "";
	//关注状态
	@JsonProperty("attention")
	public int attention = 0;
	// 是否关注
	@JsonProperty("is_favor")
	public int isFavor = 0;
	@JsonProperty("price")
	public String price = "";
	@JsonProperty("is_free")
	public int isFreeValue = 0;// 0表示免费，1表示收费
	@JsonProperty("favor")
	public int favor = 0;
	@JsonProperty("share")
	public int share = 0;
	@JsonProperty("download")
	public int download = 0;
	@JsonProperty("comment_num")
	public int commentNum = 0;
	//包大小
	@JsonProperty("pkg_size")
	public long pkgSize;
	
	//鲜花数
	@JsonProperty("flowers")
	public int flowerNum = 0;
	
	//鸡蛋数
	@JsonProperty("eggs")
	public int eggNum = 0;
	
	//是否送过鲜花
	@JsonProperty("is_flower")
	public int is_flower = 0;
	
	//是否送过鸡蛋
	@JsonProperty("is_egg")
	public int is_egg = 0;

	/**
	 * Any nonzero value counts as favored, so both 1 and 2 return true.
	 */
	public boolean getIsFavor() {
		if (isFavor != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The test is inverted: only 0 means free, and any other value, such as 1, returns false.
	 */
	public boolean isFree() {
		if (isFreeValue == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 是否送过鲜花
	 * @return true:送过 false:没有送过
	 */
	public boolean isFlower(){
		// Only exactly 1 counts, so a value of 2 returns false, unlike getIsFavor.
		return this.is_flower == 1 ;
	}
	
	public boolean isEgg(){
		return this.is_egg == 1;
	}
}
