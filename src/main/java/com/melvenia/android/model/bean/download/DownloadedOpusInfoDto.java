/*
 * A per-opus download record with its identity (read from chann_id and opus_id), display name and
 * URL, downloaded chapter count and total downloaded size. The size is a long here, while the
 * per-chapter record uses an int.
 */
package com.melvenia.android.model.bean.download;

import org.codehaus.jackson.annotate.JsonProperty;

import java.io.Serializable;

/**
 * 描述：服务器上的下载记录（按作品）
 */
public class DownloadedOpusInfoDto implements Serializable {

    private static final long serialVersionUID = -1523072096934431287L;

    @JsonProperty(value = "chann_id")
    public int channelId = 0;

    @JsonProperty(value = "opus_id")
    public String opusId = "";

    @JsonProperty(value = "opus_name")
    public String opusName = "";

    @JsonProperty(value = "opus_url")
    public String opusUrl = "";

    /** 已下载的章节数 */
    @JsonProperty(value = "content_count")
    public int contentCount = 0;

    /** 已下载的总大小 */
    @JsonProperty(value = "downloaded_size")
    public long downloadedSize = 0;
}
