/*
 * Row holder for ListView and GridView. The static get either inflates a new row, storing the
 * holder in the row's tag, or recovers the holder from a recycled convertView's tag. Child views
 * are cached by id in a SparseArray, and the current position is kept for the bind.
 */
package com.brinevik.component.uikit.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 通用ListView/GridView的ViewHolder, 缓存条目布局中的子View
 */
public class ViewHolder {

    private final SparseArray<View> views;
    private final View convertView;
    /**
     * Not final, because get reassigns it whenever the holder's row is recycled for another
     * position.
     */
    private int position;

    protected ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
        this.views = new SparseArray<View>();
        this.position = position;
        // attachToRoot is false because the ListView adds the row itself; the parent only supplies
        // layout params.
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        // Storing the holder in the tag is what lets get reuse it when the same view comes back as
        // convertView.
        this.convertView.setTag(this);
    }

    /**
     * 取得ViewHolder: convertView为空时新建, 否则复用其tag中的ViewHolder
     */
    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        // A new holder is made on the first request for a row, or when the recycled view carries
        // some other tag. An example is a view inflated elsewhere, whose tag is not a ViewHolder.
        if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
            return new CommonViewHolder(context, parent, layoutId, position);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // A recycled row shows a different item, so its stored position must be updated before
        // binding.
        holder.position = position;
        return holder;
    }

    /**
     * 通过控件的id获取控件, 没有则加入views
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        // A child is found once and then cached; a null result for an id missing from the layout
        // is cached too, so the search repeats on later calls.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type fails with ClassCastException where the
        // caller assigns the result.
        return (T) view;
    }

    /**
     * 同getView
     */
    public <T extends View> T findView(int viewId) {
        return getView(viewId);
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    /**
     * 为TextView设置字符串
     */
    public ViewHolder setText(int viewId, CharSequence text) {
        // The view under viewId must be a TextView, or the assignment throws ClassCastException.
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * 为ImageView设置图片
     */
    public ViewHolder setImageResource(int viewId, int drawableId) {
        ImageView view = getView(viewId);
        view.setImageResource(drawableId);
        return this;
    }

    /**
     * 设置背景资源
     */
    public ViewHolder setBackgroundRes(int viewId, int backgroundRes) {
        View view = getView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }
}
