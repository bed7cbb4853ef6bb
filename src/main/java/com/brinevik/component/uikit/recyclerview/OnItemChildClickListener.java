package com.brinevik.component.uikit.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView条目中子View的点击
 */
public interface OnItemChildClickListener {

    /**
     * @param recyclerView 所在列表, 可为null
     * @param view         被点击的子View
     * @param object       条目数据
     * @param position     条目位置
     */
    void onItemChildClick(RecyclerView recyclerView, View view, Object object, int position);
}
