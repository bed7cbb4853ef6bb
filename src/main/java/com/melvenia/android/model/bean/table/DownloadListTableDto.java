/*
 * One row of the download list table: local key, file length, progress, status, dates and save
 * path. Getters and setters only; nothing checks the values.
 */
package com.melvenia.android.model.bean.table;

public class DownloadListTableDto {

    private String contentAutoId;//内容自增id
    /**
     * A long so large files do not overflow; 0 until set.
     */
    private long contentLength;//contentlength  文件长度
    /**
     * Progress as an int; its scale is set by whoever writes it.
     */
    private int progress ;//下载进度
    /**
     * An int status code without a default; a new row reads 0.
     */
    private int status; //状态
    private String addDate; //添加日期
    private String finishDate; //结束日期
    private String savePath; //保存地址
    /**
     * Local auto-increment key, separate from contentAutoId.
     */
    private int autoid;  //自增id

    public int getAutoid() {
        return autoid;
    }

    public void setAutoid(int autoid) {
        this.autoid = autoid;
    }

    public long getContentLength() {
        return contentLength;
    }

    public void setContentLength(long contentLength) {
        this.contentLength = contentLength;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAddDate() {
        return addDate;
    }

    public void setAddDate(String addDate) {
        this.addDate = addDate;
    }

    public String getFinishDate() {
        return finishDate;
    }

    public void setFinishDate(String finishDate) {
        this.finishDate = finishDate;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setContentAutoId(String contentAutoId) {
        this.contentAutoId = contentAutoId;
    }

    public String getContentAutoId() {
        return contentAutoId;
    }

}
