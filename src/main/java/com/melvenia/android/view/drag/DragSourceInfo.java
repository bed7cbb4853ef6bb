/*
 * Pairs a drag source with the position where its drag began.
 */
package com.melvenia.android.view.drag;

/**
 * 拖动来源及开始拖动时的位置
 */
public class DragSourceInfo {

    public DragSource source;
    public int position;
}
