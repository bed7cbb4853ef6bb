/*
 * A pager adapter that inflates one image page per item and loads the item into the page's image
 * view. Taps are reported through an optional AdapterView.OnItemClickListener. Each page's root
 * gets a click listener carrying its position. The last page also shows its "button" view and
 * gives it a listener with the same position, while every other page hides that view. Each page
 * object is its view, so isViewFromObject compares identity and destroyItem removes that view.
 * getCount returns 0 for a null list.
 */
package com.brinevik.cmdm.ui.init.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brinevik.android.R;
import com.brinevik.core.image.ImageLoader;

import java.util.List;

public class GuidePagerAdapter extends PagerAdapter {

    private List<? extends Object> items;

    private LayoutInflater inflater;
    private AdapterView.OnItemClickListener itemClickListener;

    public GuidePagerAdapter(Context context, List<? extends Object> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = inflater.inflate(R.layout.introduce_item, container, false);
        // The image uses centerCrop with a color placeholder, no animation, and both memory and
        // disk caching turned off.
        ImageLoader.with((ImageView) view.findViewById(R.id.gallery_img)).load(items.get(position)).dontAnimate().centerCrop().placeholder(R.color.color_e2e2e2).useMemoryCache(false).useDiskCache(false).into();
        View go = view.findViewById(R.id.button);

        // With four items, only position 3 shows the button.
        if (position == getCount() - 1) {
            go.setVisibility(View.VISIBLE);
            go.setOnClickListener(new ItemClickListener(position));
        } else {
            go.setVisibility(View.GONE);
        }

        view.setOnClickListener(new ItemClickListener(position));
        container.addView(view);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * As an inner class it reads itemClickListener when a click happens, so a listener set after
     * pages exist still receives their clicks.
     */
    private class ItemClickListener implements View.OnClickListener {

        int position;

        public ItemClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, taps are ignored.
            if (itemClickListener != null) {
                // The AdapterView argument is always null, and the position is also passed as the
                // id, so receivers must rely only on the position.
                itemClickListener.onItemClick(null, v, position, position);
            }
        }
    }
}
