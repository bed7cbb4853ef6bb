/*
 * Holds the state of one drag operation, shared by the drag layer, drop targets and drop runnable
 * until the drag ends.
 */
package com.melvenia.android.view.drag;

import android.graphics.Rect;
import android.view.View;

/**
 * 一次拖动的信息：来源、拖动的项和视图、当前坐标（相对于所在的放置目标）、拖动图像的大小和
 * 手指在图像中的位置、项原来的格子（viewRect，放下后图像回到这里）和放下的格子（targetRect）
 */
public class DragInfo {

    public DragSource source;
    public Object dragObject;
    public View view;
    public DragView dragView;
    public int x;
    public int y;
    public int width;
    public int height;
    /** 手指在拖动图像中的位置 */
    public int offsetX;
    public int offsetY;
    /** 同offsetX/offsetY（DragListView读这两个） */
    public int xOffset;
    public int yOffset;
    public Rect viewRect = new Rect();
    /**
     * Filled by a target that only implements onDrop, and copied into viewRect when it is not
     * empty.
     */
    public Rect targetRect = new Rect();
}
