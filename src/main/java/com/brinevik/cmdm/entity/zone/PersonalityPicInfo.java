/*
 * Plain public-field record of one personalization picture: rank id, id, image address and text.
 */
package com.brinevik.cmdm.entity.zone;

/**
 * 实体：用户个性化图片信息
 */
public class PersonalityPicInfo {

	/**个性化等级ID*/
	public int rankId;
	public String id;
	/**图片地址*/
	public String viewUrl;
	/**个性化文字*/
	public String personalityWord;
	
}
