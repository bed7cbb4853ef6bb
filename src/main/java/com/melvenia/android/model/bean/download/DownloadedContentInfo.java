/*
 * One per-chapter download record from the server, identified by channel, opus and content id. The
 * channel is read from the chann_id key. Status, downloaded size and local path describe its
 * progress; numbers default to 0 and strings to empty.
 */
package com.melvenia.android.model.bean.download;

import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

/**
 * 描述：服务器上的下载记录（按章节）
 */
public class DownloadedContentInfo implements Serializable {

    private static final long serialVersionUID = 3460283457283071712L;

    @JsonProperty(value = "chann_id")
    public int channelId = 0;

    @JsonProperty(value = "opus_id")
    public String opusId = "";

    @JsonProperty(value = "content_id")
    public String contentId = "";

    @JsonProperty(value = "content_title")
    public String contentTitle = "";

    /** 下载状态 */
    @JsonProperty(value = "status")
    public int status = 0;

    @JsonProperty(value = "downloaded_size")
    public int downloadedSize = 0;

    /** 本地保存路径 */
    @JsonProperty(value = "path")
    public String path = "";
}
