package com.melvenia.android.model.bean.theme;

import c.a.a.a.m_2;

/**
 * 主题基本信息
 * 
 */
public class ThemeBaseInfo {
	@m_2(a = "opus_name")
	public String opusName = "";
	@m_2(a = "opus_url")
	public String opusUrl = "";
	@m_2(a = "wap_url")
	public String opusWapUrl = "";
	@m_2(a = "share_text")
	public String shareText = "";
	@m_2(a = "weibo_share")
	public String weiboShareTextWithUrl = "";
	@m_2(a = "mes_share")
	public String smsShareTextWithUrl = "";
	@m_2(a = "author_name")
	public String authorName = "";
	@m_2(a = "opus_desc")
	public String opusDesc = "";
	//关注状态
	@m_2(a="attention")
	public int attention = 0;
	// 是否关注
	@m_2(a = "is_favor")
	public int isFavor = 0;
	@m_2(a = "price")
	public String price = "";
	@m_2(a = "is_free")
	public int isFreeValue = 0;// 0表示免费，1表示收费
	@m_2(a = "favor")
	public int favor = 0;
	@m_2(a = "share")
	public int share = 0;
	@m_2(a = "download")
	public int download = 0;
	@m_2(a = "comment_num")
	public int commentNum = 0;
	//包大小
	@m_2(a = "pkg_size")
	public long pkgSize;
	
	//鲜花数
	@m_2(a = "flowers")
	public int flowerNum = 0;
	
	//鸡蛋数
	@m_2(a = "eggs")
	public int eggNum = 0;
	
	//是否送过鲜花
	@m_2(a="is_flower")
	public int is_flower = 0;
	
	//是否送过鸡蛋
	@m_2(a="is_egg")
	public int is_egg = 0;

	/**
	 * Any nonzero is_favor counts as favored, so values other than 1 also return true.
	 */
	public boolean getIsFavor() {
		if (isFavor != 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Free only when is_free is exactly 0; the field starts at 0, so it reads as free until set.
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
		// Only exactly 1 counts as sent, unlike getIsFavor; isEgg follows the same rule.
		return this.is_flower == 1 ;
	}
	
	public boolean isEgg(){
		return this.is_egg == 1;
	}
}
