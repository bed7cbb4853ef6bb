/*
 * Supplies one banner page: createView builds the view, then updateView fills it with the item at
 * the given position.
 */
package com.brinevik.component.uikit.widgets.convenientbanner.holder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * 一页banner的视图: createView创建, updateView绑定第position页的数据
 */
public interface Holder<T> {

    View createView(Context context, ViewGroup parent);

    void updateView(Context context, int position, T data);
}
