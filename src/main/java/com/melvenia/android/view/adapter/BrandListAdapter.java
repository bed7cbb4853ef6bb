/*
 * Shows each work as one padded TextView holding its name and latest content name, with the work
 * set as the cell's tag. Subclasses can change the text through textOf or adjust the cell after
 * getView.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.app.view.adapter.BaseListViewAdapter;

import java.util.List;

/**
 * 特色馆（品牌）详情的作品列表：每行一个作品（名称、作者和更新信息），行的tag为作品
 */
public class BrandListAdapter extends BaseListViewAdapter<CartoonItem> {

    public BrandListAdapter(Context context, List<CartoonItem> list) {
        super(context, list);
    }

    /** 作品显示的文字 */
    protected CharSequence textOf(CartoonItem item) {
        // The name and the latest content name go on two lines.
        return item.opusName + "\n" + item.lastContentName;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if it is a TextView; otherwise a new one is made.
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        // Converts eight density-independent pixels to pixels: at density 2.0 the padding is 16 px
        // on each side.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        cell.setPadding(padding, padding, padding, padding);
        CartoonItem item = list.get(position);
        cell.setText(textOf(item));
        // The tag lets click handlers get the work from the clicked cell.
        cell.setTag(item);
        return cell;
    }
}
