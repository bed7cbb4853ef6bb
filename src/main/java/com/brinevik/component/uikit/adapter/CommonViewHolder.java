/*
 * Concrete holder that ViewHolder.get creates for new rows; it adds no behaviour and lets
 * CommonAdapter dispatch to its CommonViewHolder convert overload.
 */
package com.brinevik.component.uikit.adapter;

import android.content.Context;
import android.view.ViewGroup;

/**
 * CommonAdapter创建的ViewHolder; convert(CommonViewHolder, T, int)与convert(ViewHolder, T, int)是同一个回调
 */
public class CommonViewHolder extends ViewHolder {

    protected CommonViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        super(context, parent, layoutId, position);
    }
}
