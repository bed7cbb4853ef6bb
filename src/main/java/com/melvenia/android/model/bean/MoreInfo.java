/*
 * Menu entry model holding an int image id, a label, two flags and a MoreEnum value, all set once
 * by the constructor.
 */
package com.melvenia.android.model.bean;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.common.enums.MoreEnum;

public class MoreInfo extends BaseBean {
	public int imageId;
	public String itemName;
	public boolean isSpit;
	public boolean isLogout;
	public MoreEnum moreEnum;
	public MoreInfo(int imageId, String itemName, boolean isSpit, boolean isLogout,MoreEnum moreEnum) {
		this.imageId = imageId;
		this.itemName = itemName;
		this.isSpit = isSpit;
		this.isLogout = isLogout;
		this.moreEnum = moreEnum;
	}
}
