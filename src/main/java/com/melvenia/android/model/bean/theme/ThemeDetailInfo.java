/*
 * Detail reply for one theme, extending BaseBean. The "info" object becomes a ThemeBaseInfo,
 * "list" becomes category entries and "list_des" becomes ThemePicture entries. Each list stays
 * null when its key is absent; dltd has no annotation.
 */
package com.melvenia.android.model.bean.theme;

import org.codehaus.jackson.annotate.JsonProperty;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.cartoon.CartoonClassSecond;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;

import java.util.ArrayList;

/**
 * 单个主题信息
 * 
 */
public class ThemeDetailInfo extends BaseBean {
	@JsonProperty("info")
	public ThemeBaseInfo baseInfo;
	@JsonProperty("list")
	public ArrayList<CartoonClassSecond> classesName;
	@JsonProperty("list_des")
	public ArrayList<ThemePicture> themePictureList;
	public DownloadingListTableDto dltd;
}
