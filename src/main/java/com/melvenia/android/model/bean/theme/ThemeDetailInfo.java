package com.melvenia.android.model.bean.theme;

import c.a.a.a.m_2;

import com.melvenia.loginlib.loginsdk.bean.BaseBean;
import com.melvenia.android.model.bean.cartoon.CartoonClassSecond;
import com.melvenia.android.model.bean.download.DownloadingListTableDto;

import java.util.ArrayList;

/**
 * 单个主题信息
 * 
 */
public class ThemeDetailInfo extends BaseBean {
	@m_2(a = "info")
	public ThemeBaseInfo baseInfo;
	@m_2(a = "list")
	public ArrayList<CartoonClassSecond> classesName;
	@m_2(a = "list_des")
	public ArrayList<ThemePicture> themePictureList;
	public DownloadingListTableDto dltd;
}
