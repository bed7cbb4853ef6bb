/*
 * Pairs a download's index position with its state code; both default to 0.
 */
package com.brinevik.cmdm.entity.detail.download;

public class DownLoadInfo {
    public int position;// 下载数据对应的是第几个DataInfo
    public int state; // 记录当前状态
}
