/*
 * Plain holder describing a downloadable item: the work and its content entry, size, count,
 * quality, index, plugin type, free flag, head and tail times, next content id and star.
 */
package com.melvenia.android.model.bean.download;

public class DownloadItem {

	public int channelId;

	public String opusId;

	public String opusName;

	public String opusUrl;
	
	public String authorName;

	public String opusDesc;

	public long contentLength;

	public int sumCount;

	public String contentId;

	public String contentName;

	public int quality;

	public int indexId;

	public int pluginType;

	public int isFree;

	public int headTime;

	public int tailTime;

	public String nextContentId;

	public int star;

}
