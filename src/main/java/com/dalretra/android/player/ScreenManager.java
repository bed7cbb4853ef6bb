/*
 * Sizes and centres a video SurfaceView inside a RelativeLayout. calcVideoSizeToFitScreen computes
 * a normal size and a full-screen size into a ScreenModel. getVideoParamToFitScreen picks one of
 * them by isFullScreen and offsets it by left and top margins. updateSurfaceViewPosition applies
 * the result to the surface and its parent layout.
 */
package com.dalretra.android.player;

import android.view.SurfaceView;
import android.widget.RelativeLayout;

/**
 * @class 设置视频播放的全屏和非全屏大小
 * 详细讲解：传入视频的高和宽，屏幕的高和宽
 * 将会通过ScreenModel返回 当前播放全屏和非全屏的视频大小
 * 这里会使视频大小分两类：当视频的宽和高都不大于屏幕的时候，按屏幕高度等比缩放
 * 反之则直接使用屏幕的宽和高
 */
public class ScreenManager {

    /**
     * 计算获取视频播放的全屏和非全屏  的params
     *
     * @param videoW
     * @param videoH
     * @param screenW
     * @param screenH
     * @param isFullScreen
     * @return
     */
    public static RelativeLayout.LayoutParams getVideoParamToFitScreen(int videoW, int videoH, int screenW,
                                                                       int screenH, boolean isFullScreen) {
        ScreenModel screenModel = calcVideoSizeToFitScreen(videoW, videoH, screenW, screenH);
        RelativeLayout.LayoutParams layoutParams = null;
        // 非全屏
        int normalProtraitBlankW = (int) (((float) screenW - screenModel.videoNormalWidth) / 2.0F);
        int normalLandscapeBlankH = (int) (((float) screenH - screenModel.videoNormalHeight) / 2.0F);
        // 全屏
        int fullProtraitBlankW = (int) (((float) screenW - screenModel.videoFullWidth) / 2.0F);
        int fullLandscapeBlankH = (int) (((float) screenH - screenModel.videoFullHeight) / 2.0F);

        if (isFullScreen) {
            layoutParams = new RelativeLayout.LayoutParams(screenModel.videoFullWidth, screenModel.videoFullHeight);
            // 填充屏幕
            layoutParams.width = screenModel.videoFullWidth;
            layoutParams.height = screenModel.videoFullHeight;
            layoutParams.setMargins(fullProtraitBlankW, fullLandscapeBlankH, 0, 0);

        } else {
            // 在当前界面的非全屏模式
            layoutParams = new RelativeLayout.LayoutParams(screenModel.videoNormalWidth, screenModel.videoNormalHeight);
            layoutParams.width = screenModel.videoNormalWidth;
            layoutParams.height = screenModel.videoNormalHeight;
            layoutParams.setMargins(normalProtraitBlankW, normalLandscapeBlankH, 0, 0);
        }

        return layoutParams;
    }

    /**
     * 传入视频的原始高和宽，获取各个界面的逻辑高和宽
     *
     * @param orgW
     * @param orgH
     * @return 视频播放的逻辑宽高
     */
    public static ScreenModel calcVideoSizeToFitScreen(int orgW, int orgH, int screenW, int screenH) {
        int fitW = 0;
        int fitH = 0;
        ScreenModel screenModel = new ScreenModel();
        // A video larger than the screen on either side takes the whole screen in both modes,
        // without keeping its aspect ratio.
        if (orgW > screenW || orgH > screenH) {
            screenModel.videoNormalWidth = screenW;
            screenModel.videoNormalHeight = screenH;
            screenModel.videoFullWidth = screenModel.videoNormalWidth;
            screenModel.videoFullHeight = screenModel.videoNormalHeight;

        } else {
            // 屏幕->非全屏
            // The width is the shorter screen side, so the normal view fits a portrait screen and
            // stays smaller than the full view on a landscape one.
            fitW = Math.min(screenW, screenH);
            // For a 640x360 video on a 1920x1080 screen: fitW = 1080 and fitH = 1080/640*360 =
            // 607.5, truncated to 607. A zero source dimension makes the float math give 0 or
            // Integer.MAX_VALUE.
            fitH = (int) ((fitW / (float) orgW) * orgH);
            screenModel.videoNormalHeight = fitH;
            screenModel.videoNormalWidth = fitW;

            // 非全屏->全屏
            fitH = screenH;
            // The full size matches screen height and keeps the aspect ratio: 1080/360*640 = 1920
            // for the same example, which gives zero margins.
            fitW = (int) ((fitH / (float) orgH) * orgW);
            screenModel.videoFullHeight = fitH;
            screenModel.videoFullWidth = fitW;
        }

        return screenModel;
    }

    // 根据给出的视频原始宽高，重新计算SurfaceView 长宽
    public static void updateSurfaceViewPosition(int videoW, int videoH, int screenW, int screenH, boolean isFullScreen,
                                                 SurfaceView surfaceView, RelativeLayout mainLayout) {
        RelativeLayout.LayoutParams lp = getVideoParamToFitScreen(videoW, videoH, screenW, screenH, isFullScreen);
        // The surface buffer keeps the video's own size, while the layout params set the on-screen
        // size it is scaled to.
        surfaceView.getHolder().setFixedSize(videoW, videoH);
        surfaceView.setLayoutParams(lp);
        // ViewGroup.updateViewLayout throws IllegalArgumentException unless surfaceView is a child
        // of mainLayout.
        mainLayout.updateViewLayout(surfaceView, lp);
    }
}
