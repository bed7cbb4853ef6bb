/*
 * Progress of one download thread: path and downloaded length come from JSON, and the thread id is
 * unmapped.
 */
package com.melvenia.android.model.bean.download;

import org.codehaus.jackson.annotate.JsonProperty;

public class DownLoadPluginThreadInfo {

	@JsonProperty("downpath")
	public String downpath;

	@JsonProperty("downedlength")
	public int downedlength;

	public int threadid;

}
