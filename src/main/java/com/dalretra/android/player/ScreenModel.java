/*
 * Holds the pixel sizes calcVideoSizeToFitScreen computes for normal and full-screen playback.
 */
package com.dalretra.android.player;

/**
 * @class 视频的宽度和高度
 *     分别供给全屏和非全屏进行使用
 */
public class ScreenModel {
    // 正常界面的宽度和高度
    public int videoNormalWidth;
    public int videoNormalHeight;
    // 全屏的宽度和高度
    public int videoFullWidth;
    public int videoFullHeight;
}
