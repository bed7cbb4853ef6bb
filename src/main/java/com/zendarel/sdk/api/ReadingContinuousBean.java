/*
 * IPayBean holding a session id, a chapter id and an expiration time as a long. Values are stored
 * unchecked, and expirationTime is 0 until set.
 */
package com.zendarel.sdk.api;

/**
 * 阅读连续包月，数据封装bean
 */
public class ReadingContinuousBean implements IPayBean {
    private static final long serialVersionUID = 7632357044663286663L;
    private String sessionId;// 会话Id
    private String chapter;// 章节包Id
    private long expirationTime;// 过期时间

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getChapter() {
        return chapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public long getExpirationTime() {
        return expirationTime;
    }

    public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }
}
