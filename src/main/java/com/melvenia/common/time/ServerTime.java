/*
 * Keeps the offset between the server clock and the local clock, so now() returns the estimated
 * server time.
 */
package com.melvenia.common.time;

/**
 * 服务器时间与本机时间的差（毫秒），请求的时间戳按服务器时间计
 */
public class ServerTime {

    private static volatile long timeOffset = 0;

    private ServerTime() {
    }

    public static long getTimeOffset() {
        return timeOffset;
    }

    /**
     * 由服务器给出的当前时间（毫秒）校准
     */
    public static void setServerTime(long serverMillis) {
        // For example, a server 1000 ms ahead gives an offset of 1000. The offset stays 0 until
        // the first calibration.
        timeOffset = serverMillis - System.currentTimeMillis();
    }

    /** 当前的服务器时间（毫秒） */
    public static long now() {
        return System.currentTimeMillis() + timeOffset;
    }
}
