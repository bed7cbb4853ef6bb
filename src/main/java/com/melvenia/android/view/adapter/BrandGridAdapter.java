/*
 * Reuses the list adapter's cells for a grid and changes only the text alignment.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CartoonItem;

import java.util.List;

/**
 * 特色馆（品牌）详情的作品网格：每格一个作品（居中的名称和更新信息），格的tag为作品
 */
public class BrandGridAdapter extends BrandListAdapter {

    public BrandGridAdapter(Context context, List<CartoonItem> list) {
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = (TextView) super.getView(position, convertView, parent);
        // Set on every call, including recycled cells, so each cell is centered whatever view it
        // came from.
        cell.setGravity(Gravity.CENTER);
        return cell;
    }
}
