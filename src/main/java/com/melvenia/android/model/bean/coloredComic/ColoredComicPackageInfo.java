/*
 * Subscription package parsed from JSON: a product id, a description and a status; isOrdered is
 * true only when status is 1.
 */
package com.melvenia.android.model.bean.coloredComic;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;

public class ColoredComicPackageInfo extends BaseBean {
	
	@JsonProperty("product_id")
	public String id = "";
	
	@JsonProperty("status")
	public int status = 0;  //1：已订阅 0：未订阅
	
	@JsonProperty("package_desc")
	public String desc = "";

	
	public boolean isOrdered(){
		return status==1;
	}
}
