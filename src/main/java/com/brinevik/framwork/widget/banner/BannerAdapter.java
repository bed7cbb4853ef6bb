/*
 * Feeds banner pages to a pager and can repeat the item list so that paging seems endless. When
 * loop is on, getCount multiplies the real item count by loopMultiplier. Each adapter position is
 * folded back to an item index with modulo, and getOffsetPosition gives a start page in the middle
 * of that range. Subclasses build pages in createItemView, which receives a view from
 * recycledViews when one is queued.
 */
package com.brinevik.framwork.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;
import java.util.List;

public class BannerAdapter<T> extends PagerAdapter {

    private List<T> items;

    private final LinkedList<View> recycledViews;

    private boolean loop = false;

    private int loopMultiplier = 1000;

    public BannerAdapter(Context context, List<T> items) {
        recycledViews = new LinkedList<View>();
        this.items = items;
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        // A single item is never multiplied, so one banner gives exactly one page. With 5 items
        // and loop on, the count is 5000.
        return getItemCount() == 1 ? getItemCount() : getItemCount()
                * (loop ? loopMultiplier : 1);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View recycled = null;
        if (!recycledViews.isEmpty()) {
            recycled = recycledViews.removeFirst();
        }

        // Folds the virtual position to an item index: position 2503 with 5 items gives item 3.
        View view = createItemView(position % items.size(), recycled,
                container);

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public View createItemView(int position, View view, ViewGroup parent) {
        return null;
    }

    public T getItem(int position) {
        return items == null ? null : (items.get(position % items.size()));
    }

    public int getOffsetPosition(int position) {
        // Starts in the middle of the looped range so the user can swipe both ways. With 5 items,
        // position 0 becomes 5 * 500 + 0 = 2500, which folds back to item 0.
        return (loop && getItemCount() > 0) ? (getItemCount() * (loopMultiplier / 2))
                + position
                : position + 0;
    }

    public int getRealPosition(int position) {
        return loop ? position % getItemCount() : position;
    }
}
