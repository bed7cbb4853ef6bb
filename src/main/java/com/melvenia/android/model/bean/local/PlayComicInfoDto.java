/*
 * Plain holder that pairs a DownloadedThemeInfoDto with a ColoredComicSendItem, plus a channel id
 * and a date. It carries no JSON annotations.
 */
package com.melvenia.android.model.bean.local;

import com.melvenia.android.model.bean.coloredComic.ColoredComicSendItem;
import com.melvenia.android.model.bean.download.DownloadedThemeInfoDto;

import java.util.Date;

/** 
 * 播放的彩信
 */
public class PlayComicInfoDto {
	
	public int channelId;
	
	/** 彩信日期 */
	public Date addDate;
	
	/** 主题信息 */
	public DownloadedThemeInfoDto themeDto;
	
	/** 彩信信息 */
	public ColoredComicSendItem ccDto;
}
