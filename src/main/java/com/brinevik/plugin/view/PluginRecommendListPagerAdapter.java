/*
 * Feeds a ViewPager an endless loop of recommendation cards: it reports Integer.MAX_VALUE pages
 * and maps each page to an item by position modulo the list size. Each page inflates a card
 * showing the item's name and its image, loaded from its URL or taken from a default resource.
 * Tapping the image reports that item to the click listener.
 */
package com.brinevik.plugin.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinevik.android.R;
import com.brinevik.framwork.image.ImageLoader;
import com.brinevik.framwork.image.NetworkImageView;
import com.brinevik.pluginInterface.RecommendItem;

import java.util.List;

public class PluginRecommendListPagerAdapter extends PagerAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<RecommendItem> items;
	private ItemClickListener itemClickListener;
	
	public PluginRecommendListPagerAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
	}
	
	public void setItems(List<RecommendItem> items) {
		this.items = items;
	}
	
	@Override
	public int getCount() {
		// setItems must supply a non-empty list before pages are built, because instantiateItem
		// divides by its size.
		return Integer.MAX_VALUE;
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 5 items, page 12 shows item 12 % 5 = 2.
		int realPosition = position%items.size();
		View view = createItemView(realPosition);
		container.addView(view);
		return view;
	}
	
	/* 创建单个单元 */
	private View createItemView(int position) {
		FrameLayout fl = (FrameLayout) inflater.inflate(R.layout.plugin_exit_recom_item, null);
		NetworkImageView titleIV = (NetworkImageView) fl.findViewById(R.id.opusImageView);
		TextView titleTV = (TextView) fl.findViewById(R.id.opusNameTextView);
		RecommendItem item = items.get(position);
		if (!TextUtils.isEmpty(item.opusUrl)) {
			ImageLoader.load(item.opusUrl,titleIV, 
					R.drawable.favorite_simple);
		} else {
			titleIV.setBackgroundResource(item.defaultImageRes);
		}
		
		bindItemClick(titleIV, position);
		titleTV.setText(item.opusName);
		return fl;
	}
	
	/* 绑定单元项的点击事件 */
	private void bindItemClick(NetworkImageView titleIV,final int position) {
		titleIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClickListener != null) {
					// Reads the list at click time, so after setItems a click reports the new
					// list's item at that index.
					itemClickListener.onItemClick(items.get(position));
				}
			}
		});
	}

	@Override
	public int getItemPosition(Object object) {
		// Marks every page stale, so notifyDataSetChanged rebuilds all visible cards from the
		// current items.
		return POSITION_NONE;
	}
	
	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	public interface ItemClickListener {
		void onItemClick(RecommendItem item);
	}
}
