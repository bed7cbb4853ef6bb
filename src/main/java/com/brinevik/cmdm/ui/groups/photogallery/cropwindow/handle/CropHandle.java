/*
 * CropOverlayView resizes the window for the eight edge values and moves all of it for CENTER.
 */
package com.brinevik.cmdm.ui.groups.photogallery.cropwindow.handle;

/**
 * 裁剪窗口句柄：四角、四边和中间（拖动整个窗口）
 */
public enum CropHandle {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    LEFT,
    TOP,
    RIGHT,
    BOTTOM,
    CENTER
}
