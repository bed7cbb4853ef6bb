/*
 * Shows a grid of works that reveals a fixed-size batch at a time. getCount caps the count at the
 * batch total, and showMore raises that total by the initial batch size. Each cell gets the
 * current size from setItemSize and is tagged with its work.
 */
package com.melvenia.android.view.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.melvenia.android.model.bean.cartoon.CartoonItem;
import com.melvenia.app.view.adapter.BaseListViewAdapter;

import java.util.List;

/**
 * 作品详情"猜你喜欢"的作品网格：先显示前shownCount个作品，showMore再显示同样多个；
 * 每个作品的视图（名称和更新信息）以作品为tag，大小由setItemSize给出。
 */
public class RecmdGridAdapter extends BaseListViewAdapter<CartoonItem> {

    /** 每次多显示的个数 */
    private final int step;
    private int shownCount;
    private int itemWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private int itemHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

    public RecmdGridAdapter(Context context, List<CartoonItem> list, int shownCount) {
        super(context, list);
        // The initial count also becomes the step for each later showMore.
        this.step = shownCount;
        this.shownCount = shownCount;
    }

    public void setItemSize(int width, int height) {
        this.itemWidth = width;
        this.itemHeight = height;
    }

    /**
     * 再多显示一批作品
     */
    public void showMore() {
        shownCount += step;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Shows 6 at first when the count is 6 and there are 20 works, then 12 and 18 after calls
        // to showMore, and then stops at 20.
        return Math.min(shownCount, super.getCount());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView cell = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        cell.setGravity(Gravity.CENTER);
        // Layout params are set on every bind so a size change from setItemSize applies to
        // recycled cells too.
        cell.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemHeight));
        CartoonItem item = list.get(position);
        cell.setText(item.opusName + "\n" + item.lastContentName);
        cell.setTag(item);
        return cell;
    }
}
