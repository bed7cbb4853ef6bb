package com.brinevik.pluginInterface;

/**
 * 视频（动画、故事）一集的播放信息：另带下一集可选的清晰度
 */
public class VideoPlayInfo extends ContentPlayInfo {

	/** 下一集支持的清晰度（逗号相连） */
	public String qualityList = "";
}
