/*
 * Frame wrapper for one draggable cell that holds its item both in a field and as the view tag.
 */
package com.melvenia.android.view.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 可拖动的一项的视图：带着它的项（tag），编辑（拖动）状态下显示为选中
 */
public class DragItemView extends FrameLayout {

    private DragItem item;

    public DragItemView(Context context) {
        super(context);
    }

    public DragItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragItem getItem() {
        return item;
    }

    public void setItem(DragItem item) {
        this.item = item;
        // Keeps the tag equal to the item, so code that reads getTag sees the same object.
        setTag(item);
    }

    public void setEditing(boolean editing) {
        // Uses the activated state, so backgrounds with an activated state show the edit look.
        setActivated(editing);
    }
}
