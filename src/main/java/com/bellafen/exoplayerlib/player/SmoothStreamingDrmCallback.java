package com.bellafen.exoplayerlib.player;

/**
 * Smooth Streaming 受保护内容的许可回调。没有可用的许可服务器，受保护的内容不能播放：
 * 播放器只播放不受保护的资源。
 */
public class SmoothStreamingDrmCallback {

    public SmoothStreamingDrmCallback() {
    }
}
