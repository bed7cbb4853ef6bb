package com.brinevik.cmdm.module.staticstics;

import java.io.Serializable;

/**
 * 统计数据实体类定义
 */
public class StaticsticsInfo implements Serializable {
    /**
     * 作品类型(漫画类型=1;动画类型=2;客户端APP=4)
     */
    public int opusType = 0;
    /**
     * opusId 作品ID
     */
    public String hwOpusId = "";
    /**
     * itemId 章节ID
     */
    public String hwItemId = "";
    /**
     * 是否是断点续传下载
     **/
    public boolean isPause = false;

    /**
     * 是否下载成功
     **/
    public boolean isSuccess = false;

    /**
     * 离线下载信息上报
     * 开始下载时间
     */
    public long startTime= 0;
    /**
     * 离线下载信息上报
     * 下载结束时间
     */
    public long responseTime= 0;


}
