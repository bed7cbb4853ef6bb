/*
 * Local table row for one episode. It joins album data (IDs, name, URL, quality) with download
 * state (status, path, pages, length) and playback trim times. It is only private fields with
 * getters and setters; no method checks or derives values, so callers keep the codes within their
 * ranges.
 */
package com.melvenia.android.model.bean.table;

public class ContentInfoTableDto {

    // === 专辑内容 === //
    private String opusId; // 专辑ID(漫画id或剧场id)
    /**
     * Together with opusId this identifies an episode on the server; autoid and the *AutoId
     * strings are the local keys.
     */
    private String contentId; // 单集ID

    /**
     * Stored so playback can move on without another lookup; null until set.
     */
    private String nextContentId; // 下一集ID
    private String contentName; // 集名称
    private String downloadUrl; // 下载地址
    /**
     * Defaults to 0, unlike the history row, where quality starts at 1.
     */
    private int quality; // 清晰度
    private String addDate; // 添加日期

    // === 下载内容 === //
    private int autoid; // 本地章节库中的自增ID
    private String opusAutoId; // 专辑自动ID
    private String contentAutoId; // 内容自动ID
    /**
     * markPage and totalPage start at 0; nothing here keeps markPage at or below totalPage.
     */
    private int markPage = 0; // 进度
    private int totalPage = 0; // 总页数
    private String finishDate; // 下载完成时间
    /**
     * -1 is the default before any of the listed states has been set.
     */
    private int status = -1; // 0：未下载 1：准备下载 2：下载成功 3：下载失败 4：正在下载 5：暂停下载
    /**
     * Starts as "" rather than null, so string checks on a new row are safe.
     */
    private String savePath = ""; // 保存路径
    private int channelId; // 频道
    private int indexId = 0; // 集索引ID
    /**
     * -1 marks content with no player plugin; other values come from the caller.
     */
    private int pluginType = -1; // 播放器插件类型 -1不是插件
    /**
     * A long so files over 2 GB fit; starts at 0.
     */
    private long contentLength = 0l;//contentlength  文件长度
    // 1 需要加密 0：格子币漫画(是免费非加密漫画) -1：广告漫画(摇一摇等广告的漫画)
    private int isFree = 0;

    /**
     * headTime and tailTime are ints starting at 0; their unit is set by whoever fills them.
     */
    private int headTime=0; //头部时间
    private int tailTime = 0 ; //尾部时间

    /**
     * The accessors below only read and write fields, with no checks.
     */
    public String getOpusId() {
        return opusId;
    }

    public void setOpusId(String opusId) {
        this.opusId = opusId;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getContentName() {
        return contentName;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getQuality() {
        return quality;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    /**
     * Setter and getter order is swapped for the local-key fields; it has no effect.
     */
    public void setAutoid(int autoid) {
        this.autoid = autoid;
    }

    public int getAutoid() {
        return autoid;
    }

    public void setOpusAutoId(String opusAutoId) {
        this.opusAutoId = opusAutoId;
    }

    public String getOpusAutoId() {
        return opusAutoId;
    }

    public void setContentAutoId(String contentAutoId) {
        this.contentAutoId = contentAutoId;
    }

    public String getContentAutoId() {
        return contentAutoId;
    }

    public void setMarkPage(int markPage) {
        this.markPage = markPage;
    }

    public int getMarkPage() {
        return markPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public int getChannelId() {
        return channelId;
    }

    public void setIndexId(int indexId) {
        this.indexId = indexId;
    }

    public int getIndexId() {
        return indexId;
    }

    public void setPluginType(int pluginType) {
        this.pluginType = pluginType;
    }

    public int getPluginType() {
        return pluginType;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public long getContentLength() {
        return contentLength;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getHeadTime() {
        return headTime;
    }

    public void setHeadTime(int headTime) {
        this.headTime = headTime;
    }

    public int getTailTime() {
        return tailTime;
    }

    public void setTailTime(int tailTime) {
        this.tailTime = tailTime;
    }

    /**
     * Returns null when no next episode ID was stored.
     */
    public String getNextContentId() {
        return nextContentId;
    }

    public void setNextContentId(String nextContentId) {
        this.nextContentId = nextContentId;
    }
}
